/*
 * Reads bit fields from a byte array, least significant bit of each byte first, tracking position
 * as a byte index plus a bit offset from 0 to 7. readBit and readBits compute their value from the
 * current position and then call advanceBits, which carries whole bytes and checks the position.
 */
package app.bitstream;

import com.google.android.exoplayer2.util.Assertions;

public final class BitReader {

    public final byte[] data;
    public final int length;
    public int byteIndex;
    public int bitOffset;

    public BitReader(byte[] data) {
        this.data = data;
        this.length = data.length;
    }


    public final boolean readBit() {
        int b = (data[byteIndex] & 0xFF);
        boolean bit = (((b >> bitOffset) & 1) == 1);
        advanceBits(1);
        return bit;
    }

    public final void advanceBits(int numBits) {

        int byteAdvance = numBits / 8;
        byteIndex += byteAdvance;
        bitOffset += (numBits - (byteAdvance * 8));
        if (bitOffset > 7) {
            byteIndex++;
            bitOffset -= 8;
        }
        Assertions.checkState(byteIndex >= 0
                && (byteIndex < length || (byteIndex == length && bitOffset == 0)));
    }

    public final int readBits(int numBits) {
        int result = 0;
        int offset = byteIndex;
        int tempBitOffset = bitOffset;
        int tempRemainingBits = Math.min(numBits, 8 - tempBitOffset);
        
        // Example: bitOffset 5, numBits 6 takes bits 5 to 7 as the low 3 bits, ORs the next byte
        // shifted left by 3, then the final mask keeps 6 bits.
        int mask = 255 >> (8 - tempRemainingBits);
        result |= ((data[offset++] & 0xFF) >> tempBitOffset) & mask;
        while (tempRemainingBits < numBits) {
            result |= (data[offset++] & 0xFF) << tempRemainingBits;
            
            tempRemainingBits += 8;
        }
        
        advanceBits(numBits);
        // keep only the lowest numBits bits
        return result & -1 >>> (32 - numBits);
    }

}
