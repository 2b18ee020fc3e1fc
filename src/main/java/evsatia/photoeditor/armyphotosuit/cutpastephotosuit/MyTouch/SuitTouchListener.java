package evsatia.photoeditor.armyphotosuit.cutpastephotosuit.MyTouch;

/** The suit moves, scales and rotates the same way as the photo. */
public class SuitTouchListener extends PhotoTouchListener {
}
