/*
 * Declares a single callback, onEditCleared, with no arguments and no result.
 */
package evsatia.photoeditor.armyphotosuit.cutpastephotosuit.OtherFile;

public interface EditClearListener {
    void onEditCleared();
}
