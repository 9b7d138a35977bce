/*
 * Turns the raw numbers in CEC messages (logical addresses, opcodes and single-byte operands) into
 * readable English strings, and sorts opcodes into legal, broadcast or directed. Every member is
 * static, and the only state is a constant sixteen-entry address-name table, so the methods can be
 * called in any order. Most decoders map one value through a switch and return a fallback string
 * instead of throwing; the fallback usually includes the value in hex. A few decoders, such as
 * getTimerStatusData and getRecordingSequence, split one byte into bit fields and pass each field
 * to a single-field decoder.
 */
package com.ixvodex.std;

public class CECConstants
{
    /**
     * An entry's position in the array is the four-bit logical address, so the table must keep
     * exactly sixteen entries in this order. Two positions share the label "RSVD", and the last
     * one, "*ALL*", belongs to address 0x0F.
     */
    private final static String cecAddresses[] = {"TV","REC1", "REC2", "TUNE1", "PLAY1", "AUDIO",
                            "TUNE2", "TUNE3", "PLAY2", "REC3",
                            "TUNE4", "PLAY3", "RSVD", "RSVD",
                            "FREE", "*ALL*" };

    /**
     * Values above 0x0F return "ERR!" before any indexing; values from 0 to 0x0F index the table
     * directly, so 4 yields "PLAY1" and 0x0F yields "*ALL*".
     */
    public static final String getCECAddressName(int address)
    {
        if (address > 0x0F)
            return "ERR!";
        else
            return(cecAddresses[address]);
    }

    /**
     * Names the 62 opcodes listed here, the same set that isLegalOpcode accepts, so any result
     * other than the fallback means isLegalOpcode returns true. Adding an opcode means updating
     * both switches, and usually isBroadcast or isDirected as well.
     */
    public static final String getCECOpcodeName(int opcode)
    {
        String rv = "";
        
        switch (opcode)
        {
        case 0x00:
            rv = "Feature Abort";
            break;
        case 0x04:
            rv = "Image View On";
            break;
        case 0x05:
            rv = "Tuner Step Increment";
            break;
        case 0x06:
            rv = "Tuner Step Decrement";
            break;
        case 0x07:
            rv = "Tuner Device Status";
            break;
        case 0x08:
            rv = "Give Tuner Device Status";
            break;
        case 0x09:
            rv = "Record On";
            break;
        case 0x0A:
            rv = "Record Status";
            break;
        case 0x0B:
            rv = "Record Off";
            break;
        case 0x0D:
            rv = "Text View On";
            break;
        case 0x0F:
            rv = "Record TV Screen";
            break;
        case 0x1A:
            rv = "Give Deck Status";
            break;
        case 0x1B:
            rv = "Deck Status";
            break;
        case 0x32:
            rv = "Set Menu Language";
            break;
        case 0x33:
            rv = "Clear Analogue Timer";
            break;
        case 0x34:
            rv = "Set Analogue Timer";
            break;
        case 0x35:
            rv = "Timer Status";
            break;
        case 0x36:
            rv = "Standby";
            break;
        case 0x41:
            rv = "Play";
            break;
        case 0x42:
            rv = "Deck Control";
            break;
        case 0x43:
            rv = "Timer Cleared Status";
            break;
        case 0x44:
            rv = "User Control Pressed";
            break;
        case 0x45:
            rv = "User Control Released";
            break;
        case 0x46:
            rv = "Give OSD Name";
            break;
        case 0x47:
            rv = "Set OSD Name";
            break;
        case 0x64:
            rv = "Set OSD String";
            break;
        case 0x67:
            rv = "Set Timer Program Title";
            break;
        case 0x70:
            rv = "System Audio Mode Request";
            break;
        case 0x71:
            rv = "Give Audio Status";
            break;
        case 0x72:
            rv = "Set System Audio Mode";
            break;
        case 0x7A:
            rv = "Report Audio Status";
            break;
        case 0x7D:
            rv = "Give System Audio Mode Status";
            break;
        case 0x7E:
            rv = "System Audio Mode Status";
            break;
        case 0x80:
            rv = "Routing Change";
            break;
        case 0x81:
            rv = "Routing Information";
            break;
        case 0x82:
            rv = "Active Source";
            break;
        case 0x83:
            rv = "Give Physical Address";
            break;
        case 0x84:
            rv = "Report Physical Address";
            break;
        case 0x85:
            rv = "Request Active Source";
            break;
        case 0x86:
            rv = "Set Stream Path";
            break;
        case 0x87:
            rv = "Device Vendor ID";
            break;
        case 0x89:
            rv = "Vendor Command";
            break;
        case 0x8A:
            rv = "Vendor Remote Button Down";
            break;
        case 0x8B:
            rv = "Vendor Remote Button Up";
            break;
        case 0x8C:
            rv = "Give Vendor ID";
            break;
        case 0x8D:
            rv = "Menu Request";
            break;
        case 0x8E:
            rv = "Menu Status";
            break;
        case 0x8F:
            rv = "Give Device Power Status";
            break;
        case 0x90:
            rv = "Report Power Status";
            break;
        case 0x91:
            rv = "Get Menu Language";
            break;
        case 0x92:
            rv = "Select Analogue Service";
            break;
        case 0x93:
            rv = "Select Digital Service";
            break;
        case 0x97:
            rv = "Set Digital Timer";
            break;
        case 0x99:
            rv = "Clear Digital Timer";
            break;
        case 0x9A:
            rv = "Set Audio Rate";
            break;
        case 0x9D:
            rv = "Inactive Source";
            break;
        case 0x9E:
            rv = "CEC Version";
            break;
        case 0x9F:
            rv = "Get CEC Version";
            break;
        case 0xA0:
            rv = "Vendor Command With ID";
            break;
        case 0xA1:
            rv = "Clear External Timer";
            break;
        case 0xA2:
            rv = "Set External Timer";
            break;
        case 0xFF:
            rv = "Abort";
            break;
        default:
            // Integer.toHexString gives lowercase digits with no zero padding, so 0x0C becomes
            // "Unsupported CEC Code 0xc".
            rv = "Unsupported CEC Code 0x" + Integer.toHexString(opcode);
            break;           
        }

        return(rv);
    }

    /**
     * Returns true for exactly the opcodes that getCECOpcodeName names. It returns false for every
     * other value, including anything above 0xFF or below zero.
     */
    public static final boolean isLegalOpcode(int opcode)
    {
        boolean rv = false;
    
        switch (opcode)
        {
        case 0x00:
        case 0x04:
        case 0x05:
        case 0x06:
        case 0x07:
        case 0x08:
        case 0x09:
        case 0x0A:
        case 0x0B:
        case 0x0D:
        case 0x0F:
        case 0x1A:
        case 0x1B:
        case 0x32:
        case 0x33:
        case 0x34:
        case 0x35:
        case 0x36:
        case 0x41:
        case 0x42:
        case 0x43:
        case 0x44:
        case 0x45:
        case 0x46:
        case 0x47:
        case 0x64:
        case 0x67:
        case 0x70:
        case 0x71:
        case 0x72:
        case 0x7A:
        case 0x7D:
        case 0x7E:
        case 0x80:
        case 0x81:
        case 0x82:
        case 0x83:
        case 0x84:
        case 0x85:
        case 0x86:
        case 0x87:
        case 0x89:
        case 0x8A:
        case 0x8B:
        case 0x8C:
        case 0x8D:
        case 0x8E:
        case 0x8F:
        case 0x90:
        case 0x91:
        case 0x92:
        case 0x93:
        case 0x97:
        case 0x99:
        case 0x9A:
        case 0x9D:
        case 0x9E:
        case 0x9F:
        case 0xA0:
        case 0xA1:
        case 0xA2:
        case 0xFF:
            rv = true;
            break;
        default:
            rv = false;
            break;           
        }

        return(rv);
    }

    /**
     * Only reasons 0x00 through 0x04 are named; any other value, for example 5, gives "Invalid
     * Abort Reason 0x5".
     */
    public static final String getAbortReason(int reason)
    {
        String rv = "";
        
        switch (reason)
        {
        case 0x00:
            rv = "Unrecognized Opcode";
            break;
        case 0x01:
            rv = "Not in correct mode to respond";
            break;
        case 0x02:
            rv = "Cannot provide source";
            break;
        case 0x03:
            rv = "Invalid operand";
            break;
        case 0x04:
            rv = "Refused";
            break;
        default:
            rv = "Invalid Abort Reason 0x" + Integer.toHexString(reason);
            break;           
        }

        return(rv);
    }

    /**
     * Accepts only character codes 0x30 through 0x39 and returns that single character, so 0x37
     * gives "7"; anything else, letters included, gives "?".
     */
    public static final String getASCIIDigit(int value)
    {
        String rv;
        
        if ((value < 0x30) || (value > 0x39))
            rv = "?";
        else
            rv = String.format("%c", (char) value);
    
        return(rv);
    }
    

    /**
     * Both bounds are inclusive, so 0x20 and 0x7F each come back as a one-character string, while
     * every value outside that range becomes "?".
     */
    public static final String getASCII(int value)
    {
        String rv;
        
        if ((value < 0x20) || (value > 0x7F))
            rv = "?";
        else
            rv = String.format("%c", (char) value);
    
        return(rv);
    }
    

    /**
     * Only 0 and 1 are valid; 2, for example, gives "Invalid Boolean value 0x2".
     */
    public static final String getBoolean(int value)
    {
        String rv;
        
        switch (value)
        {
        case 0x00:
            rv = "False";
            break;
        case 0x01:
            rv = "True";
            break;
        default:
            rv = "Invalid Boolean value 0x" + Integer.toHexString(value);
            break;          
        }

        return(rv);
    }
    

    /**
     * Modes 1 to 4 are named; 0 and every value above 4 get the invalid message with the value in
     * hex.
     */
    public static final String getDeckControlMode(int mode)
    {
        String rv;
        
        switch (mode)
        {
        case 0x01:
            rv = "Skip Forward / Wind Forward";
            break;
        case 0x02:
            rv = "Skip Backward / Rewind";
            break;
        case 0x03:
            rv = "Stop";
            break;
        case 0x04:
            rv = "Eject";
            break;
        default:
            rv = "Invalid Deck Control Mode 0x" + Integer.toHexString(mode);
            break;          
        }

        return(rv);
    } 
 

    /**
     * The named values form the block 0x11 to 0x1F with no gaps; 0x10 or 0x20, for instance, get
     * the invalid message with the hex value.
     */
    public static final String getDeckInfo(int info)
    {
        String rv;
        
        switch (info)
        {
        case 0x11:
            rv = "Play";
            break;
        case 0x12:
            rv = "Record";
            break;
        case 0x13:
            rv = "Play Reverse";
            break;
        case 0x14:
            rv = "Still";
            break;
        case 0x15:
            rv = "Slow";
            break;
        case 0x16:
            rv = "Slow Reverse";
            break;
        case 0x17:
            rv = "Search Forward";
            break;
        case 0x18:
            rv = "Search Reverse";
            break;
        case 0x19:
            rv = "No Media";
            break;
        case 0x1A:
            rv = "Stop";
            break;
        case 0x1B:
            rv = "Wind";
            break;
        case 0x1C:
            rv = "Rewind";
            break;
        case 0x1D:
            rv = "Index Search Forward";
            break;
        case 0x1E:
            rv = "Index Search Reverse";
            break;
        case 0x1F:
            rv = "Other Status";
            break;
        default:
            rv = "Invalid Deck Info value 0x" + Integer.toHexString(info);
            break;          
        }

        return(rv);
    }

    /**
     * Value 2 has no entry, and this fallback prints the value in decimal, so 2 gives "Unknown
     * Device Type 2" instead of the hex form used by most other methods here.
     */
    public static final String getDeviceType(int deviceType)
    {
        String rv;
        
        switch (deviceType)
        {
        case 0:
            rv = "TV";
            break;
        case 1:
            rv = "Recording Device";
            break;
        case 3:
            rv = "STB";
            break;
        case 4:
            rv = "DVD";
            break;
        case 5:
            rv = "Audio System";
            break;
        default:
            rv = "Unknown Device Type " + deviceType;
            break;           
        }
        
        return(rv);
    }
    
    /**
     * Reads only bits 6 and 7 and ignores the rest, then builds two halves joined by " / ".
     */
    public static final String getDisplayControl(int control)
    {
        String rv;
        
        // Bit 6 picks the display duration and bit 7 picks the second half, so 0x40 gives "Display
        // Until Cleared / Clear Previous Message" and 0xC0 gives "Display Until Cleared /
        // Reserved".
        rv = ((control & 0x40) == 0x00) ? "Display for Default Time" : "Display Until Cleared";
        rv += " / ";
        rv += ((control & 0x80) == 0x00) ? "Clear Previous Message" : "Reserved";    
        
        return(rv);
    }
    
    /**
     * Only 0, 1 and 2 are request types; 3 gives "Invalid Menu Request Type 0x3".
     */
    public static final String getMenuRequestType(int requestType)
    {
        String rv;
        
        switch (requestType)
        {
        case 0:
            rv = "Activate";
            break;
        case 1:
            rv = "Deactivate";
            break;
        case 2:
            rv = "Query";
            break;
        default:
            rv = "Invalid Menu Request Type 0x" + Integer.toHexString(requestType);
            break;             
        }

        return(rv);
    }
    
    /**
     * Status must be exactly 0 or 1; any other byte is reported as invalid, with its hex value.
     */
    public static final String getSystemAudioStatus(int status)
    {
        String rv;

        switch (status)
        {
        case 0:
            rv = "Off";
            break;
        case 1:
            rv = "On";
            break;
        default:
            rv = "Invalid System Audio Status 0x" + Integer.toHexString(status);
            break;          
        }

        return(rv);
    }
    
    /**
     * Here 0 decodes to "Activated" and 1 to "Deactivated", which is the reverse of
     * getSystemAudioStatus, where 0 means "Off".
     */
    public static final String getMenuState(int state)
    {
        String rv;
        
        switch (state)
        {
        case 0:
            rv = "Activated";
            break;
        case 1:
            rv = "Deactivated";
            break;
        default:
            rv = "Invalid Menu State 0x" + Integer.toHexString(state);
            break;              
        }

        return(rv);
    }
    
    /**
     * Named modes come in groups of three speeds for each direction. Gaps such as 0x08, 0x0C and
     * 0x18 fall through to "Unknown Play Mode"; for example, 0x16 is the medium slow-forward
     * speed.
     */
    public static final String getPlayMode(int mode)
    {
        String rv;
        
        switch (mode)
        {
        case 0x05:
            rv = "Scan Forward Min Speed";
            break;
        case 0x06:
            rv = "Scan Forward Med Speed";
            break;
        case 0x07:
            rv = "Scan Forward Max Speed";
            break;
        case 0x09:
            rv = "Scan Reverse Min Speed";
            break;
        case 0x0A:
            rv = "Scan Reverse Med Speed";
            break;
        case 0x0B:
            rv = "Scan Reverse Max Speed";
            break;
        case 0x15:
            rv = "Slow Forward Min Speed";
            break;
        case 0x16:
            rv = "Slow Forward Med Speed";
            break;
        case 0x17:
            rv = "Slow Forward Max Speed";
            break;
        case 0x19:
            rv = "Slow Reverse Min Speed";
            break;
        case 0x1A:
            rv = "Slow Reverse Med Speed";
            break;
        case 0x1B:
            rv = "Slow Reverse Max Speed";
            break;
        case 0x20:
            rv = "Play Reverse";
            break;
        case 0x24:
            rv = "Play Forward";
            break;
        case 0x25:
            rv = "Play Still (Pause)";
            break;
        default:
            rv = "Unknown Play Mode 0x" + Integer.toHexString(mode);
            break;           
        }
        
        return(rv);
    }
    
    /**
     * The cases are written in decimal but the fallback prints hex, so an unmapped 24 gives
     * "Unknown Record Status Info 0x18". The gaps include 8, 15, 24, 25 and 28 to 30.
     */
    public static final String getRecStatusInfo(int info)
    {
        String rv;
        
        switch (info)
        {
        case 1:
            rv = "Recording currently selected source";
            break;
        case 2:
            rv = "Recording Digital Service";
            break;
        case 3:
            rv = "Recording Analogue Service";
            break;
        case 4:
            rv = "Recording external input";
            break;
        case 5:
            rv = "No recording - Unable to record Digital Service";
            break;
        case 6:
            rv = "No recording - Unable to record Analogue Service";
            break;
        case 7:
            rv = "No recording - Unable to select required service";
            break;
        case 9:
            rv = "No recording - Invalid external plug number";
            break;
        case 10:
            rv = "No recording - Invalid external physical address";
            break;
        case 11:
            rv = "No recording - CA system not supported";
            break;
        case 12:
            rv = "No recording - No or insufficient CA Entitlements";
            break;
        case 13:
            rv = "No recording - Not allowed to copy source";
            break;
        case 14:
            rv = "No recording - No further copies allowed";
            break;
        case 16:
            rv = "No recording - No media";
            break;
        case 17:
            rv = "No recording - Playing";
            break;
        case 18:
            rv = "No recording - Already recording";
            break;
        case 19:
            rv = "No recording - Media protected";
            break;
        case 20:
            rv = "No recording - No source";
            break;
        case 21:
            rv = "No recording - Media problem";
            break;
        case 22:
            rv = "No recording - Not enough space available";
            break;
        case 23:
            rv = "No recording - Parental lock On";
            break;
        case 26:
            rv = "No recording - Recording terminated normally";
            break;
        case 27:
            rv = "No recording - Recording has already terminated";
            break;
        case 31:
            rv = "No recording - Other Reason";
            break;
        default:
            rv = "Unknown Record Status Info 0x" + Integer.toHexString(info);
            break;          
        }
        
        return(rv);
    }
    
    /**
     * Turns an 8-bit day mask into a comma-separated list. It pads the binary text to eight
     * characters and adds "Only once" when bits 0 to 6 are all clear. It then walks the characters
     * from the most significant bit down and names each set bit through
     * getRecordingSequenceIndexVal. For 0x41 (binary 01000001) the result is "Saturday, Sunday";
     * for 0 it is "Only once".
     */
    public static final String getRecordingSequence(int sequence)
    {
        String rv = "";
        
        // Initialize string with leading zeros
        String seqStr = Integer.toBinaryString(sequence);
        // Integer.toBinaryString drops leading zeros, so 5 gives "101". Padding that to "00000101"
        // makes character i stand for bit 7 minus i, which the index mapping depends on.
        for (int i = seqStr.length(); i < 8; i++)
            seqStr = "0" + seqStr;
                
        // If seven LSBs all zero then "Only once"
        if ((sequence & 0x7F) == 0)
        {
            if (rv.length() > 0)
                rv += ", ";
            // Bit 7 is outside the 0x7F mask, so 0x80 yields "Only once" followed by "Reserved bit
            // set" from the loop below.
            rv += "Only once";
        }

        // The scan starts at the most significant bit, so names come out in this order: the
        // reserved flag, then Saturday down to Sunday. For example, 0x03 (binary 00000011) gives
        // "Monday, Sunday".
        for (int i = 0; i < 8; i++)
        {
            char ch = seqStr.charAt(i);
            
            if (ch == '1')
            {
                // The separator is added only when rv already holds text, so the first name has no
                // leading comma.
                if (rv.length() > 0)
                    rv += ", ";
                rv += getRecordingSequenceIndexVal(i);
            }   
        }
        
        return rv;
    }
    
    /**
     * Index 0 is the most significant bit of the padded byte and index 7 is the least significant.
     * Any index outside 0 to 7 returns the empty string.
     */
    public static final String getRecordingSequenceIndexVal(int index)
    {
        String rv = "";
        
        switch (index)
        {
        case 0:
            rv = "Reserved bit set";
            break;
        case 1:
            rv = "Saturday";
            break;
        case 2:
            rv = "Friday";
            break;
        case 3:
            rv = "Thursday";
            break;
        case 4:
            rv = "Wednesday";
            break;
        case 5:
            rv = "Tuesday";
            break;
        case 6:
            rv = "Monday";
            break;
        case 7:
            rv = "Sunday";
            break;
        default:
            break;
        }
        
        return(rv);
    }

    /**
     * Values 0 to 3 are named; any other value is printed in decimal, as in "Unknown Power Mode
     * 4".
     */
    public static final String getPowerStatus(int status)
    {
        String rv;
        
        switch (status)
        {
        case 0:
            rv = "On";
            break;
        case 1:
            rv = "Standby";
            break;
        case 2:
            rv = "In Transition, Standby to On";
            break;
        case 3:
            rv = "In Transition, On to Standby";
            break;
        default:
            rv = "Unknown Power Mode " + status;
            break;        
        }
        
        return(rv);
    }
    
    /**
     * Status request 0 has no name, and unknown values are printed in decimal, for example
     * "Unknown Status Request 0".
     */
    public static final String getStatusRequest(int request)
    {
        String rv;
        
        switch (request)
        {
        case 1:
            rv = "On";
            break;
        case 2:
            rv = "Off";
            break;
        case 3:
            rv = "Once";
            break;
        default:
            rv = "Unknown Status Request " + request;
            break;        
        }
        
        return(rv);
    }
    
    /**
     * Values 0 to 8 and 31 are named. Every other value, including 9 to 30, returns "Future use
     * (reserved)" without showing the input.
     */
    public static final String getAnalogBroadcastSystem(int system)
    {
        String rv;
        
        switch (system)
        {
        case 0:
            rv = "PAL-B/G";
            break;
        case 1:
            rv = "SECAM-L'";
            break;
        case 2:
            rv = "PAL-M";
            break;
        case 3:
            rv = "NTSC-M";
            break;
        case 4:
            rv = "PAL-I";
            break;
        case 5:
            rv = "SECAM-DK";
            break;
        case 6:
            rv = "SECAM-B/G";
            break;
        case 7:
            rv = "SECAM-L";
            break;
        case 8:
            rv = "PAL-DK";
            break;
        case 31:
            rv = "Other System";
            break;
        default:
            rv = "Future use (reserved)";
            break;
        }
    
        return(rv);
    }     

    /**
     * The cast applies to frequency before the multiplication, so the division by 16 happens in
     * double and keeps the fraction: 20 gives 1.25 and 4096 gives 256.0.
     */
    public static final double getAnalogFrequency(int frequency)
    {
        return((double) frequency * 1/16);
    }
    
    /**
     * Rates 0 to 6 are named, with the wide-range group at 1 to 3 and the narrow-range group at 4
     * to 6; any other value is reported as reserved.
     */
    public static final String getAudioRate(int rate)
    {
        String rv;
        
        switch (rate)
        {
        case 0:
            rv = "Rate Control Off";
            break;
        case 1:
            rv = "Standard Rate (100% rate) - Wide Range Control";
            break;
        case 2:
            rv = "Fast Rate (Max 101% rate) - Wide Range Control";
            break;
        case 3:
            rv = "Slow Rate (Min 99% rate) - Wide Range Control";
            break;
        case 4:
            rv = "Standard Rate (100.0% rate) - Narrow Range Control";
            break;
        case 5:
            rv = "Fast Rate (Max 100.1% rate) - Narrow Range Control";
            break;
        case 6:
            rv = "Slow Rate (Min 99.9% rate) - Narrow Range Control";
            break;
        default:
            rv = "Future use (reserved)";
            break;
        }
        
        return(rv);
    }
    
    /**
     * Splits the byte into a mute flag in bit 7 and a volume in bits 0 to 6, then appends the text
     * for each part.
     */
    public static final String getAudioStatus(int status)
    {
        String rv;
        
        rv = "Audio Mute ";
        if ((status & 0x80) == 0x80)
            rv += "On";
        else
            rv += "Off";
        
        rv += ", Volume level: ";
        
        int volLvl = status & 0x7F;
        // A volume of 0 to 100 prints as a percentage, 127 prints as unknown, and 101 to 126 print
        // as reserved. So 0x85 decodes to "Audio Mute On, Volume level: 5%" and 0x7F to "Audio
        // Mute Off, Volume level: Unknown".
        if (volLvl < 101)
            rv += volLvl + "%";
        else if (volLvl == 127)
            rv += "Unknown";
        else
            rv += "Reserved value";
        
        return(rv);
    }
    
    /**
     * Version bytes 0 to 4 map to the five listed version names; any other byte returns the
     * reserved text.
     */
    public static final String getCECVersion(int version)
    {
        String rv;
        
        switch (version)
        {
        case 0:
            rv = "Version 1.1";
            break;
        case 1:
            rv = "Version 1.2";
            break;
        case 2:
            rv = "Version 1.2a";
            break;
        case 3:
            rv = "Version 1.3";
            break;
        case 4:
            rv = "Version 1.3a";
            break;
        default:
            rv = "Future use (reserved)";
            break;
        }
        
        return(rv);
    }
    
    /**
     * Only specifiers 4 and 5 are named; every other value, including 0 to 3, returns the reserved
     * text.
     */
    public static final String getExternalSourceSpecifier(int specifier)
    {
        String rv;
        
        switch (specifier)
        {
        case 4:
            rv = "External Plug";
            break;
        case 5:
            rv = "External Physical Address";
            break;
        default:
            rv = "Future use (reserved)";
            break;
        }
        
        return(rv);
    }
    
    /**
     * Values 0, 1 and 2 mean the timer was not cleared, and 0x80 means it was. Everything from 3
     * to 0x7F, and everything above 0x80, is reserved.
     */
    public static final String getTimerClearedStatusData(int data)
    {
        String rv;
        
        switch (data)
        {
        case 0:
            rv = "Timer not cleared - recording";
            break;
        case 1:
            rv = "Timer not cleared - no match";
            break;
        case 2:
            rv = "Timer not cleared - no info available";
            break;
        case 0x80:
            rv = "Timer cleared";
            break;
        default:
            rv = "Future use (reserved)";
            break;
        }
        
        return(rv);
    }
    
    /**
     * The ten digit keys are handled by arithmetic before the switch. Every other code goes
     * through the switch, and codes with no entry are shown in hex.
     */
    public static final String getUserControlCode(int code)
    {
        String rv;
        
        // Codes 0x20 to 0x29 map to digits by subtracting 0x20, so 0x27 returns "Number 7" without
        // reaching the switch.
        if ((code >= 0x20) && (code <= 0x29))
        {
            rv = "Number " + (code - 0x20);
            return(rv);
        }
        
        switch (code)
        {
        case 0:
            rv = "Select";
            break;
        case 0x01:
            rv = "Up";
            break;
        case 0x02:
            rv = "Down";
            break;
        case 0x03:
            rv = "Left";
            break;
        case 0x04:
            rv = "Right";
            break;
        case 0x05:
            rv = "Right-Up";
            break;
        case 0x06:
            rv = "Right-Down";
            break;
        case 0x07:
            rv = "Left-Up";
            break;
        case 0x08:
            rv = "Left-Down";
            break;
        case 0x09:
            rv = "Root Menu";
            break;
        case 0x0A:
            rv = "Setup Menu";
            break;
        case 0x0B:
            rv = "Contents Menu";
            break;
        case 0x0C:
            rv = "Favorites Menu";
            break;
        case 0x0D:
            rv = "Exit";
            break;
        case 0x2A:
            rv = "Dot";
            break;
        case 0x2B:
            rv = "Enter";
            break;
        case 0x2C:
            rv = "Clear";
            break;
        case 0x2F:
            rv = "Next Favorite";
            break;
        case 0x30:
            rv = "Channel Up";
            break;
        case 0x31:
            rv = "Channel Down";
            break;
        case 0x32:
            rv = "Previous Channel";
            break;
        case 0x33:
            rv = "Sound Select";
            break;
        case 0x34:
            rv = "Input Select";
            break;
        case 0x35:
            rv = "Display Information";
            break;
        case 0x36:
            rv = "Help";
            break;
        case 0x37:
            rv = "Page Up";
            break;
        case 0x38:
            rv = "Page Down";
            break;
        case 0x40:
            rv = "Power";
            break;
        case 0x41:
            rv = "Volume Up";
            break;
        case 0x42:
            rv = "Volume Down";
            break;
        case 0x43:
            rv = "Mute";
            break;
        case 0x44:
            rv = "Play";
            break;
        case 0x45:
            rv = "Stop";
            break;
        case 0x46:
            rv = "Pause";
            break;
        case 0x47:
            rv = "Record";
            break;
        case 0x48:
            rv = "Rewind";
            break;
        case 0x49:
            rv = "Fast Forward";
            break;
        case 0x4A:
            rv = "Eject";
            break;
        case 0x4B:
            rv = "Forward";
            break;
        case 0x4C:
            rv = "Backward";
            break;
        case 0x4D:
            rv = "Stop-Record";
            break;
        case 0x4E:
            rv = "Pause-Record";
            break;
        case 0x50:
            rv = "Angle";
            break;
        case 0x51:
            rv = "Sub-picture";
            break;
        case 0x52:
            rv = "Video on Demand";
            break;
        case 0x53:
            rv = "Electronic Programming Guide";
            break;
        case 0x54:
            rv = "Timer Programming";
            break;
        case 0x55:
            rv = "Initial Configuration";
            break;
        case 0x60:
            rv = "Play Function";
            break;
        case 0x61:
            rv = "Pause-Play Function";
            break;
        case 0x62:
            rv = "Record Function";
            break;
        case 0x63:
            rv = "Pause-Record Function";
            break;
        case 0x64:
            rv = "Stop Function";
            break;
        case 0x65:
            rv = "Mute Function";
            break;
        case 0x66:
            rv = "Restore Volume Function";
            break;
        case 0x67:
            rv = "Tune Function";
            break;
        case 0x68:
            rv = "Select Media Function";
            break;
        case 0x69:
            rv = "Select A/V Input Function";
            break;
        case 0x6A:
            rv = "Select Audio Input Function";
            break;
        case 0x6B:
            rv = "Power Toggle Function";
            break;
        case 0x6C:
            rv = "Power Off Function";
            break;
        case 0x6D:
            rv = "Power On Function";
            break;
        case 0x71:
            rv = "F1 (Blue)";
            break;
        case 0x72:
            rv = "F2 (Red)";
            break;
        case 0x73:
            rv = "F3 (Green)";
            break;
        case 0x74:
            rv = "F4 (Yellow)";
            break;
        case 0x75:
            rv = "F5";
            break;
        case 0x76:
            rv = "Data";
            break;
        default:
            // Gaps such as 0x0E to 0x1F, 0x2D, 0x39 to 0x3F and everything from 0x77 up land here;
            // for example, 0x0E gives "Reserved 0xe".
            rv = "Reserved 0x" + Integer.toHexString(code);
            break;
        }   
        
        return(rv);
    }
    
    // The Timer Status Data parameter contains the timer status and possible error indications.
    public static final String getTimerStatusData(int data)
    {
        // Decodes four bit fields from one byte: bit 7 is the overlap flag, bits 6 and 5 are the
        // media information, bit 4 is the programmed flag, and bits 3 to 0 are a detail code whose
        // meaning depends on bit 4.
        String rv;
                
        rv = ((data & 0x80) == 0) ? "No overlap" : "Timer blocks overlap";
        rv += ", ";
        // Shifting right by 5 and masking with 0x03 isolates bits 6 and 5 as a value from 0 to 3
        // for getMediaInfo.
        rv += getMediaInfo((data >> 5) & 0x03);
        rv += ", ";
        
        // Bit 4 decides which table reads the low nibble. For 0x18 (binary 00011000) the result is
        // "No overlap, Media present and not protected, Programmed (Enough space available for
        // recording)".
        if ((data & 0x10) == 0)
        {
            // Not programmed
            rv += "Not programmed (";
            rv += getNotProgrammedErrorInfo(data & 0x0F);
        }
        else
        {
            // Programmed
            rv += "Programmed (";
            rv += getProgrammedInfo(data & 0x0F);
        }
        
        // Both branches open a parenthesis, so it is closed once here after either detail text.
        rv += ")";
        
        return(rv);
    }
    
    /**
     * The caller passes a two-bit field, so 3 is the only reserved value it can receive; 0x03
     * shares the default branch.
     */
    public static final String getMediaInfo(int mediaInfo)
    {
        String rv;
        
        switch (mediaInfo)
        {
        case 0x00:
            rv = "Media present and not protected";
            break;
        case 0x01:
            rv = "Media present, but protected";
            break;
        case 0x02:
            rv = "Media not present";
            break;
        case 0x03:
        default:
            rv = "Future use (reserved)";
            break;
        }
                       
        return(rv);
    }
    
    /**
     * Codes 0 to 2 are the generic systems, 8 to 10 are ARIB variants, 16 to 18 are ATSC variants
     * and 24 to 27 are DVB variants; other values return the reserved text.
     */
    public static final String getDigitalBroadcastSystem(int system)
    {
        String rv;
        
        switch (system)
        {
        case 0:
            rv = "ARIB (Generic)";
            break;
        case 1:
            rv = "ATSC (Generic)";
            break;
        case 2:
            rv = "DVB (Generic)";
            break;
        case 8:
            rv = "ARIB-BS";
            break;
        case 9:
            rv = "ARIB-CS";
            break;
        case 10:
            rv = "ARIB-T";
            break;
        case 16:
            rv = "ATSC (Cable)";
            break;
        case 17:
            rv = "ATSC (Satellite)";
            break;
        case 18:
            rv = "ATSC (Terrestrial)";
            break;
        case 24:
            rv = "DVB-C";
            break;
        case 25:
            rv = "DVB-S";
            break;
        case 26:
            rv = "DVB S2";
            break;
        case 27:
            rv = "DVB-T";
            break;
        default:
            rv = "Future use (reserved)";
            break;
        }
        
        return(rv);
    }
    
    /**
     * Only 0, 1 and 2 are named; any other value returns the reserved text.
     */
    public static final String getAnalogBroadcastType(int type)
    {
        String rv;
        
        switch (type)
        {
        case 0:
            rv = "Cable";
            break;
        case 1:
            rv = "Satellite";
            break;
        case 2:
            rv = "Terrestrial";
            break;
        default:
            rv = "Future use (reserved)";
            break;
        }
            
        return(rv);
    }

    /**
     * Only 0x08 to 0x0B are named. When getTimerStatusData passes the low nibble of a programmed
     * status, values 0 to 7 and 0x0C to 0x0F therefore come back as reserved.
     */
    public static final String getProgrammedInfo(int info)
    {
        String rv;
        
        switch (info)
        {
        case 0x08:
            rv = "Enough space available for recording";
            break;
        case 0x09:
            rv = "Not enough space available for recording";
            break;
        case 0x0A:
            rv = "No media info available";
            break;
        case 0x0B:
            rv = "May not be enough space available";
            break;
        default:
            rv = "Future use (reserved)";
            break;
        }
     
        return(rv);
    }
    
    /**
     * The named errors cover 0x01 to 0x0A and 0x0E; 0, 0x0B to 0x0D and 0x0F return the reserved
     * text.
     */
    public static final String getNotProgrammedErrorInfo(int error)
    {
        String rv;
        
        switch (error)
        {
        case 0x01:
            rv = "No free timer available";
            break;
        case 0x02:
            rv = "Date out of range";
            break;
        case 0x03:
            rv = "Recording sequence error";
            break;
        case 0x04:
            rv = "Invalid external plug number";
            break;
        case 0x05:
            rv = "Invalid external physical address";
            break;
        case 0x06:
            rv = "CA system not supported";
            break;
        case 0x07:
            rv = "No or insufficient CA Entitlements";
            break;
        case 0x08:
            rv = "Does not support resolution";
            break;
        case 0x09:
            rv = "Parental lock On";
            break;
        case 0x0A:
            rv = "Clock failure";
            break;
        case 0x0E:
            rv = "Duplicate (already programmed)";
            break;
        default:
            rv = "Future use (reserved)";
            break;
        }
    
        return(rv);
    }
    
    /**
     * Returns true for 13 opcodes. Five of them (0x36, 0x72, 0x8A, 0x8B and 0xA0) also return true
     * from isDirected, so a true result here does not rule out the directed case.
     */
    public static final boolean isBroadcast(int opcode)
    {
        boolean rv = false;
        
        switch (opcode)
        {
        case 0x32:
        case 0x36:
        case 0x72:
        case 0x80:
        case 0x81:
        case 0x82:
        case 0x84:
        case 0x85:
        case 0x86:
        case 0x87:
        case 0x8A:
        case 0x8B:
        case 0xA0:
            rv = true;
            break;
        default:
            rv = false;
            break;
        }
                
        return(rv);
    }
    
    
    /**
     * Returns true for 54 opcodes. Together with isBroadcast this covers every opcode that
     * isLegalOpcode accepts: the eight legal opcodes not listed here (0x32, 0x80 to 0x82 and 0x84
     * to 0x87) are all broadcast.
     */
    public static final boolean isDirected(int opcode)
    {
        boolean rv = false;
        
        switch (opcode)
        {
        case 0x00:
        case 0x04:
        case 0x05:
        case 0x06:
        case 0x07:
        case 0x08:
        case 0x09:
        case 0x0A:
        case 0x0B:
        case 0x0D:
        case 0x0F:
        case 0x1A:
        case 0x1B:
        case 0x33:
        case 0x34:
        case 0x35:
        case 0x36:
        case 0x41:
        case 0x42:
        case 0x43:
        case 0x44:
        case 0x45:
        case 0x46:
        case 0x47:
        case 0x64:
        case 0x67:
        case 0x70:
        case 0x71:
        case 0x72:
        case 0x7A:
        case 0x7D:
        case 0x7E:
        case 0x83:
        case 0x89:
        case 0x8A:
        case 0x8B:
        case 0x8C:
        case 0x8D:
        case 0x8E:
        case 0x8F:
        case 0x90:
        case 0x91:
        case 0x92:
        case 0x93:
        case 0x97:
        case 0x99:
        case 0x9A:
        case 0x9D:
        case 0x9E:
        case 0x9F:
        case 0xA0:
        case 0xA1:
        case 0xA2:
        case 0xFF:
            rv = true;
            break;
        default:
            rv = false;
            break;
        }
                
        return(rv);
    }
    
    /**
     * Reads only the low eight bits, as two packed decimal digits: the upper nibble is the tens
     * and the lower nibble is the units.
     */
    public static final int convertBCDtoDecimal(int bcd)
    {
        // If lower 4 bits of bcd > 9, return 100 as an invalid value
        int rv = bcd & 0x0f;
        // Any valid two-digit BCD byte decodes to at most 99, so 100 marks a low nibble above 9;
        // for example, 0x1F returns 100.
        if (rv > 9)
            return(100);
        
        // Add upper 4 bits (times 10) and return
        rv += ((bcd >> 4) & 0x0f) * 10;
        // For 0x59 the low nibble gives 9 and the high nibble adds 5 times 10, so the result is
        // 59.
        return(rv);
    }
}
