/*
 * Collects dialog settings in fields and applies them all at once to the shared AlertDialogView
 * when show is called; before that, nothing is on screen. The many setter aliases all funnel into
 * a few core setters, so a change to a core setter reaches every alias. A button press reaches
 * onButton. It queues any per-button listener from addButton on the main thread, then calls
 * listener and, if it is a different object, confirmListener with the pressed side.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.welbetia.store.R;
import com.welbetia.store.ui.view.AlertDialogView;

import java.util.ArrayList;
import java.util.List;

/**
 * Builder of the app's alert dialog (ui.view.AlertDialogView): a title, a message, an optional
 * input and up to two buttons. The left button is the cancel/negative one, the right button the
 * confirm/positive one. A press reports its side to the listener and closes the dialog.
 */
public class AlertDialogBuilder {

    /**
     * Receives the pressed side and this builder, so a callback can read getInputText or call
     * dismiss.
     */
    public interface OnButtonClickListener {
        void ButtonClick(ButtonType which, AlertDialogBuilder dialog);
    }

    public enum ButtonType {
        BUTTONLEFT, BUTTONRIGHT
    }

    public OnButtonClickListener listener;
    /**
     * Second callback, assigned only from outside this class. It is skipped when it is the same
     * object as listener, so a shared callback runs once.
     */
    public OnButtonClickListener confirmListener;
    public int mode;

    private final Context context;
    /**
     * The shared view from the last show; it is null until then, which getInputText and dismiss
     * both check.
     */
    private AlertDialogView view;
    private String title;
    private String message;
    /**
     * Null means no input box. Any non-null value, even an empty one, shows the edit text
     * prefilled with that value.
     */
    private String inputText;
    /**
     * Set by addButton; it turns the input into a numeric password field.
     */
    private boolean password;
    private int icon;
    private String leftText;
    private String rightText;
    /**
     * Boxed so that null can mean the view keeps its own colour.
     */
    private Integer leftColor;
    private Integer rightColor;
    /**
     * Per-button click listeners from addButton, kept in insertion order: index 0 is left and
     * index 1 is right.
     */
    private final List<View.OnClickListener> buttonListeners = new ArrayList<View.OnClickListener>();

    private AlertDialogBuilder(Context context) {
        this.context = context;
    }

    public static AlertDialogBuilder create(Context context) {
        return new AlertDialogBuilder(context);
    }

    public static AlertDialogBuilder with(Context context) {
        return new AlertDialogBuilder(context);
    }

    /**
     * Resource id 0 means no text and gives null without a resource lookup.
     */
    private String text(int resId) {
        return resId == 0 ? null : context.getString(resId);
    }

    /**
     * Null or zero-length text becomes null, so such a button label counts as unset; only the
     * button-text setters go through this.
     */
    private static String text(String s) {
        return s == null || s.length() == 0 ? null : s;
    }

    public AlertDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public AlertDialogBuilder setTitle(int resId) {
        return setTitle(text(resId));
    }

    public AlertDialogBuilder setTitleText(String title) {
        return setTitle(title);
    }

    public AlertDialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public AlertDialogBuilder setMessage(int resId) {
        return setMessage(text(resId));
    }

    public AlertDialogBuilder setMessageText(String message) {
        return setMessage(message);
    }

    public AlertDialogBuilder setContent(String message) {
        return setMessage(message);
    }

    public AlertDialogBuilder setIcon(int resId) {
        this.icon = resId;
        return this;
    }

    public AlertDialogBuilder setInputText(String text) {
        this.inputText = text;
        return this;
    }

    /**
     * Before show this returns the preset text; after show it reads what the user typed in the
     * live view.
     */
    public String getInputText() {
        return view == null ? inputText : view.getEditTextString();
    }

    // 右边（确定）按钮
    public AlertDialogBuilder setRightButtonText(String text) {
        this.rightText = text(text);
        return this;
    }

    public AlertDialogBuilder setRightButtonText(int resId) {
        // The int overloads resolve the resource first and then go through the string form with
        // its empty check.
        return setRightButtonText(text(resId));
    }

    /**
     * Every right-side alias below forwards to setRightButtonText, so the aliases overwrite one
     * another and the last call wins.
     */
    public AlertDialogBuilder setConfirmText(String text) {
        return setRightButtonText(text);
    }

    public AlertDialogBuilder setConfirmText(int resId) {
        return setRightButtonText(resId);
    }

    public AlertDialogBuilder setPositiveText(String text) {
        return setRightButtonText(text);
    }

    public AlertDialogBuilder setPositiveText(int resId) {
        return setRightButtonText(resId);
    }

    public AlertDialogBuilder setPositiveButton(String text) {
        return setRightButtonText(text);
    }

    public AlertDialogBuilder setPositiveButton(int resId) {
        return setRightButtonText(resId);
    }

    public AlertDialogBuilder setRightText(String text) {
        return setRightButtonText(text);
    }

    public AlertDialogBuilder setRightText(int resId) {
        return setRightButtonText(resId);
    }

    public AlertDialogBuilder setButtonText(String text) {
        return setRightButtonText(text);
    }

    public AlertDialogBuilder setButtonText(int resId) {
        return setRightButtonText(resId);
    }

    // 左边（取消）按钮
    public AlertDialogBuilder setLeftButtonText(String text) {
        this.leftText = text(text);
        return this;
    }

    public AlertDialogBuilder setLeftButtonText(int resId) {
        return setLeftButtonText(text(resId));
    }

    /**
     * Every left-side alias forwards to setLeftButtonText, so the last call among them decides the
     * label.
     */
    public AlertDialogBuilder setCancelText(String text) {
        return setLeftButtonText(text);
    }

    public AlertDialogBuilder setCancelText(int resId) {
        return setLeftButtonText(resId);
    }

    public AlertDialogBuilder setNegativeText(String text) {
        return setLeftButtonText(text);
    }

    public AlertDialogBuilder setNegativeText(int resId) {
        return setLeftButtonText(resId);
    }

    public AlertDialogBuilder setNegativeButton(String text) {
        return setLeftButtonText(text);
    }

    public AlertDialogBuilder setNegativeButton(int resId) {
        return setLeftButtonText(resId);
    }

    public AlertDialogBuilder setLeftText(String text) {
        return setLeftButtonText(text);
    }

    public AlertDialogBuilder setLeftText(int resId) {
        return setLeftButtonText(resId);
    }

    public AlertDialogBuilder setSecondaryText(String text) {
        return setLeftButtonText(text);
    }

    public AlertDialogBuilder setSecondaryText(int resId) {
        return setLeftButtonText(resId);
    }

    // 按钮颜色（颜色值）
    public AlertDialogBuilder setRightButtonColor(int color) {
        this.rightColor = color;
        return this;
    }

    public AlertDialogBuilder setConfirmColor(int color) {
        return setRightButtonColor(color);
    }

    public AlertDialogBuilder setPositiveColor(int color) {
        return setRightButtonColor(color);
    }

    public AlertDialogBuilder setLeftButtonColor(int color) {
        this.leftColor = color;
        return this;
    }

    public AlertDialogBuilder setCancelColor(int color) {
        return setLeftButtonColor(color);
    }

    public AlertDialogBuilder setNegativeColor(int color) {
        return setLeftButtonColor(color);
    }

    // 按钮监听
    public AlertDialogBuilder setOnButtonClickListener(OnButtonClickListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * All listener aliases set the same listener field and none of them touches confirmListener.
     */
    public AlertDialogBuilder setListener(OnButtonClickListener listener) {
        return setOnButtonClickListener(listener);
    }

    public AlertDialogBuilder setConfirmListener(OnButtonClickListener listener) {
        return setOnButtonClickListener(listener);
    }

    public AlertDialogBuilder setOnConfirmListener(OnButtonClickListener listener) {
        return setOnButtonClickListener(listener);
    }

    public AlertDialogBuilder setPositiveListener(OnButtonClickListener listener) {
        return setOnButtonClickListener(listener);
    }

    public AlertDialogBuilder setCallback(OnButtonClickListener listener) {
        return setOnButtonClickListener(listener);
    }

    public AlertDialogBuilder setOnDialogClickListener(OnButtonClickListener listener) {
        return setOnButtonClickListener(listener);
    }

    /**
     * 支付密码对话框的按钮：第一个在左，第二个在右；有这种按钮时显示密码输入框。
     */
    public AlertDialogBuilder addButton(int textResId, View.OnClickListener listener) {
        // The first call labels the left button and every later call labels the right one. A third
        // call therefore overwrites the right label, while its listener lands at index 2, which
        // onButton does not reach.
        if (buttonListeners.isEmpty()) {
            leftText = text(textResId);
        } else {
            rightText = text(textResId);
        }
        buttonListeners.add(listener);
        // Forces an input box even when no text was preset, while keeping any text already set.
        if (inputText == null) {
            inputText = "";
        }
        password = true;
        return this;
    }

    public AlertDialogBuilder show() {
        // All settings are applied here in one pass; settings changed after show reach the view
        // only when show runs again.
        view = AlertDialogView.getInstance(context).withTitle(title).withMessage(message);
        // Icon 0 means no icon, so withIcon is skipped.
        if (icon != 0) {
            view.withIcon(icon);
        }
        if (inputText != null) {
            view.withEditText(inputText);
            // Digits-only hidden input, used for the payment-password buttons added through
            // addButton.
            if (password) {
                ((EditText) view.findViewById(R.id.editText))
                        .setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            }
        }
        view.withButton1Text(leftText).withButton2Text(rightText);
        if (leftColor != null) {
            view.withButton1TextColor(leftColor);
        }
        if (rightColor != null) {
            view.withButton2TextColor(rightColor);
        }
        // The divider between buttons shows only when both labels are present; for example, a null
        // left label with a set right label hides it.
        view.withButtonCenterLineIsVisibility(leftText != null && rightText != null);
        view.setButtonClickBack(new AlertDialogView.AlertDialogViewButtonClickCallback() {
            @Override
            public void ButtonClick(AlertDialogView.ButtoType buttonType, AlertDialogView alertDialogView) {
                // Maps the view's left type to BUTTONLEFT and every other type to BUTTONRIGHT.
                onButton(buttonType == AlertDialogView.ButtoType.BUTTONlEFT ? ButtonType.BUTTONLEFT : ButtonType.BUTTONRIGHT);
            }
        });
        view.show();
        return this;
    }

    private void onButton(ButtonType which) {
        // Left maps to index 0 and right to index 1, matching the order in which addButton filled
        // the list. With only one added button, a right press finds nothing at index 1.
        int index = which == ButtonType.BUTTONLEFT ? 0 : 1;
        if (index < buttonListeners.size() && buttonListeners.get(index) != null) {
            // The shared view dismisses itself after this callback, so a button listener runs
            // afterwards: it may show the next dialog (a password typed twice) on the same view.
            final View.OnClickListener buttonListener = buttonListeners.get(index);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // The view passed is null, so these listeners must not use their argument.
                    buttonListener.onClick(null);
                }
            });
        }
        // These callbacks run after the button listener is queued but before it executes, because
        // the post runs on a later turn of the main loop.
        if (listener != null) {
            listener.ButtonClick(which, this);
        }
        if (confirmListener != null && confirmListener != listener) {
            confirmListener.ButtonClick(which, this);
        }
    }

    /**
     * Does nothing before show, since view is still null then.
     */
    public void dismiss() {
        if (view != null) {
            view.dismiss();
        }
    }
}
