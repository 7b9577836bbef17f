/*
 * Tracks a walk through a tree of EmojiNode objects that starts at a fixed root. It decides
 * whether the current match shows as emoji from the node's metadata flag or from the previous code
 * point.
 */
package unnamed;

import java.nio.ByteBuffer;

public final class EmojiPresentationTracker {
    public EmojiNode mCurrentNode;
    public int mCurrentPos;
    public int mPrev;
    public EmojiNode mPendingNode;
    public final EmojiNode mRoot;
    public int mState = 1;

    public EmojiPresentationTracker(EmojiNode root) {
        this.mRoot = root;
        this.mCurrentNode = root;
    }

    public final void reset() {
        // Restores state 1 and the root node, the same values the constructor sets. mPrev and
        // mPendingNode are left untouched.
        this.mState = 1;
        this.mCurrentNode = this.mRoot;
        this.mCurrentPos = 0;
    }

    public final boolean isEmojiPresentation() {
        MetadataTable metadata = this.mCurrentNode.data.getMetadataTable();
        int offset = metadata.offset(6);
        // A zero offset means the entry is absent, so the check falls through to the variation
        // selector test.
        if (offset != 0 && ((ByteBuffer) metadata.buffer).get(offset + metadata.position) != 0) {
            return true;
        }
        // 65039 is the emoji variation selector U+FE0F
        return this.mPrev == 65039;
    }
}
