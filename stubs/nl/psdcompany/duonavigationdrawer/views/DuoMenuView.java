/* Stand-in for DuoNavigationDrawer's DuoMenuView (not served by the registry): a menu of the layouts app:header and app:footer name, with the options its adapter gives between them. */
package nl.psdcompany.duonavigationdrawer.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

public class DuoMenuView extends LinearLayout {
    private static final String APP_NAMESPACE = "http://schemas.android.com/apk/res-auto";

    public interface OnMenuClickListener {
        void onFooterClicked();

        void onHeaderClicked();

        void onOptionClicked(int position, Object objectClicked);
    }

    private final LinearLayout options;
    private OnMenuClickListener onMenuClickListener;

    public DuoMenuView(Context context) {
        this(context, null);
    }

    public DuoMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int header = attrs == null ? 0 : attrs.getAttributeResourceValue(APP_NAMESPACE, "header", 0);
        int footer = attrs == null ? 0 : attrs.getAttributeResourceValue(APP_NAMESPACE, "footer", 0);
        LayoutInflater inflater = LayoutInflater.from(context);
        if (header != 0) {
            inflater.inflate(header, this, true);
            getChildAt(getChildCount() - 1).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onMenuClickListener != null) {
                        onMenuClickListener.onHeaderClicked();
                    }
                }
            });
        }
        options = new LinearLayout(context);
        options.setOrientation(VERTICAL);
        addView(options, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        if (footer != 0) {
            inflater.inflate(footer, this, true);
            getChildAt(getChildCount() - 1).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onMenuClickListener != null) {
                        onMenuClickListener.onFooterClicked();
                    }
                }
            });
        }
    }

    public void setOnMenuClickListener(OnMenuClickListener listener) {
        onMenuClickListener = listener;
    }

    /** Makes every option's view at once, in order. */
    public void setAdapter(final BaseAdapter adapter) {
        // The adapter is read only here, so later notifyDataSetChanged calls change nothing on
        // screen, unlike the library's option list, which redraws when its adapter changes.
        options.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View option = adapter.getView(i, null, options);
            option.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onMenuClickListener != null) {
                        onMenuClickListener.onOptionClicked(position, adapter.getItem(position));
                    }
                }
            });
            options.addView(option);
        }
    }
}
