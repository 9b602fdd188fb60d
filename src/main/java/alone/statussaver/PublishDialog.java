/*
 * The constructor wires the three buttons to the dialog itself, and onClick picks the stored
 * listener by the tapped view's id.
 */
package alone.statussaver;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/**
 * Dialog with three buttons, mini blog, letter and photo, that the status screens use as Share,
 * Save and Delete. A tap closes the dialog and runs the listener set for that button, if any.
 */
public class PublishDialog extends Dialog implements View.OnClickListener {
    View.OnClickListener miniBlogBtnClickListener;
    View.OnClickListener letterBtnClickListener;
    View.OnClickListener photoBtnClickListener;

    public PublishDialog(Activity activity) {
        super(activity);
        setContentView(R.layout.publish_dialog);
        findViewById(R.id.btnMiniBlog).setOnClickListener(this);
        findViewById(R.id.btnLetter).setOnClickListener(this);
        findViewById(R.id.btnPhoto).setOnClickListener(this);
    }

    /**
     * Setting a listener again replaces the previous one; null clears it.
     */
    public void setMiniBlogBtnClickListener(View.OnClickListener listener) {
        miniBlogBtnClickListener = listener;
    }

    public void setLetterBtnClickListener(View.OnClickListener listener) {
        letterBtnClickListener = listener;
    }

    public void setPhotoBtnClickListener(View.OnClickListener listener) {
        photoBtnClickListener = listener;
    }

    @Override
    public void onClick(View view) {
        // Any id other than the first two, here only btnPhoto, falls to the photo listener.
        View.OnClickListener listener = view.getId() == R.id.btnMiniBlog ? miniBlogBtnClickListener
                : view.getId() == R.id.btnLetter ? letterBtnClickListener : photoBtnClickListener;
        // Dismissing before the listener runs lets it start another screen or finish the activity
        // with the dialog already closed; a null listener leaves just the dismissal.
        dismiss();
        if (listener != null) {
            listener.onClick(view);
        }
    }
}
