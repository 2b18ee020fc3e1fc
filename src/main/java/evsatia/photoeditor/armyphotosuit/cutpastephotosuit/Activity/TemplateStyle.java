package evsatia.photoeditor.armyphotosuit.cutpastephotosuit.Activity;

/** How a TemplateView shows its native ad; the default style is all the app uses. */
public class TemplateStyle {

    public static class Builder {
        public TemplateStyle build() {
            return new TemplateStyle();
        }
    }
}
