/* Stand-in for DuoNavigationDrawer's DuoOptionView (not served by the registry): one menu option, an icon and a title. */
package nl.psdcompany.duonavigationdrawer.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DuoOptionView extends LinearLayout {
    private final ImageView image;
    private final TextView title;

    public DuoOptionView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        image = new ImageView(context);
        title = new TextView(context);
        addView(image);
        addView(title);
    }

    public void bind(String title, Drawable optionDrawable, Drawable selectorDrawable) {
        this.title.setText(title);
        setOptionImage(optionDrawable);
        setBackground(selectorDrawable);
    }

    public void setOptionImage(Drawable drawable) {
        image.setImageDrawable(drawable);
    }
}
