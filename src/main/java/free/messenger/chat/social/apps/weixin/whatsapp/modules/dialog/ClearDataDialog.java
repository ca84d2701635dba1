/*
 * Confirmation dialog built from dialog_clear_data with Cancel and OK views. Each view forwards
 * its click to a listener set through the chainable setters, and the dialog uses the default
 * theme.
 */
package free.messenger.chat.social.apps.weixin.whatsapp.modules.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import free.messenger.chat.social.apps.weixin.whatsapp.R;

public class ClearDataDialog extends BaseDialog {

    private OnCancelListener cancelListener;
    private OnConfirmListener confirmListener;

    public ClearDataDialog(Context context) {
        super(context);
    }

    @Override
    protected int getStyle() {
        return 0;
    }

    @Override
    protected View createContentView() {
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_clear_data, null);

        View cancel = rootView.findViewById(R.id.tvCancel);
        View confirm = rootView.findViewById(R.id.tvOK);

        // Neither click dismisses the dialog; the listener has to call dismiss if the dialog
        // should close.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
            }
        });

        // A click with no listener set does nothing. Listeners are read at click time, so they may
        // be set after construction.
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
            }
        });

        return rootView;
    }

    /**
     * Returns this so that construction, listener setup and show can be chained in one expression.
     */
    public ClearDataDialog setCancelListener(OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
        return this;
    }

    public ClearDataDialog setConfirmListener(OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
        return this;
    }

    public interface OnCancelListener {
        void onCancel();
    }

    public interface OnConfirmListener {
        void onConfirm();
    }
}
