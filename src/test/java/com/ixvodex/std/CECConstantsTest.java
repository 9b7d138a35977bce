/*
 * Checks the decoding helpers of CECConstants against fixed inputs: address and opcode names,
 * timer-status and recording-sequence text, and BCD conversion. It also checks, over all 256 byte
 * values, that the named opcodes match the legal opcodes and the broadcast-or-directed ones.
 */
package com.ixvodex.std;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CECConstantsTest {

	@Test
	public void decodesFields() {
		assertEquals("PLAY1", CECConstants.getCECAddressName(4));
		assertEquals("*ALL*", CECConstants.getCECAddressName(15));
		// 16 lies past the last address, 15, and is named "ERR!".
		assertEquals("ERR!", CECConstants.getCECAddressName(16));
		assertEquals("Active Source", CECConstants.getCECOpcodeName(0x82));
		assertEquals("Unsupported CEC Code 0x3", CECConstants.getCECOpcodeName(0x03));
		assertEquals("No overlap, Media present, but protected, Programmed (Enough space available for recording)",
				CECConstants.getTimerStatusData(0x38));
		assertEquals("Timer blocks overlap, Media not present, Not programmed (Does not support resolution)",
				CECConstants.getTimerStatusData(0xC8));
	}

	@Test
	public void everyNamedOpcodeIsLegalAndBroadcastOrDirected() {
		// For each opcode, having a name other than "Unsupported..." must agree with isLegalOpcode
		// and with being broadcast or directed, which ties the three tables together.
		for (int opcode = 0; opcode <= 0xFF; opcode++) {
			boolean named = !CECConstants.getCECOpcodeName(opcode).startsWith("Unsupported");
			assertEquals("opcode " + opcode, named, CECConstants.isLegalOpcode(opcode));
			assertEquals("opcode " + opcode, named, CECConstants.isBroadcast(opcode) || CECConstants.isDirected(opcode));
		}
	}

	@Test
	public void recordingSequenceListsDaysFromTheTopBit() {
		// 0x41 has bits 6 and 0 set, which come out as Saturday then Sunday, highest bit first;
		// 0x80 sets only bit 7, which adds the reserved note.
		assertEquals("Saturday, Sunday", CECConstants.getRecordingSequence(0x41));
		assertEquals("Only once", CECConstants.getRecordingSequence(0x00));
		assertEquals("Only once, Reserved bit set", CECConstants.getRecordingSequence(0x80));
	}

	@Test
	public void bcdWithAnInvalidLowDigitGives100() {
		// 0x59 reads as 5 * 10 + 9 = 59, while 0x5A's low nibble is 10, which is no decimal digit,
		// so the result is 100.
		assertEquals(59, CECConstants.convertBCDtoDecimal(0x59));
		assertEquals(100, CECConstants.convertBCDtoDecimal(0x5A));
	}
}
