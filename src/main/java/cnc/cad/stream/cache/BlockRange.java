/*
 * Maps an inclusive byte range onto fixed 200K (204800-byte) blocks, giving start and end block
 * indices and offsets inside them. Example: range 300000-700000 gives block 1 at offset 95200 and
 * block 3 at offset 85600, because 3 × 204800 = 614400. The end offset marks the last byte of the
 * range, not one past it. An end of -1 gives block 0 and offset -1, because Java's % keeps the
 * sign.
 */
package cnc.cad.stream.cache;

import cnc.cad.logging.LogUtil;

public class BlockRange {

    private static final String tag = BlockRange.class.getSimpleName();
    // block size in bytes (200K)
    private static int blockSize = 200*1024;
    private int startBlock;
    private int endBlock;
    private int startOffset;
    private int endOffset;

    public final int getStartBlock() {
        return startBlock;
    }

    public final int getEndBlock() {
        return endBlock;
    }

    public final int getStartOffset() {
        return startOffset;
    }

    public final int getEndOffset() {
        return endOffset;
    }

    public BlockRange (ByteRange range) 
    {
        int startBlock = (int) (range.start / blockSize);
        int startOffset = (int) (range.start % blockSize);
        int endBlock = (int) (range.end / blockSize);
        int endOffset = (int) (range.end % blockSize);

        this.startBlock = startBlock;
        this.startOffset = startOffset;
        this.endBlock = endBlock;
        this.endOffset = endOffset;

        LogUtil.debug(tag, String.format("Range(%s) -> BlockRequst(%d[%d]-%d[%d])", 
                range.toHeaderValue(), startBlock, startOffset, endBlock, endOffset));
    }
}
