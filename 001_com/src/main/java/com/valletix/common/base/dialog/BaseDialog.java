package com.valletix.common.base.dialog;

import android.app.Activity;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;
import androidx.viewbinding.ViewBinding;

import com.valletix.common.R;
import com.valletix.utilkit.utils.ViewBindingUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog built by a {@link Builder} that inflates the ViewBinding named by the builder's type argument.
 */
public class BaseDialog extends AppCompatDialog {

    private final List<OnDismissListener> dismissListeners = new ArrayList<>();
    private final List<OnCancelListener> cancelListeners = new ArrayList<>();

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        super.setOnDismissListener(d -> {
            for (OnDismissListener l : new ArrayList<>(dismissListeners)) l.onDismiss(this);
        });
        super.setOnCancelListener(d -> {
            for (OnCancelListener l : new ArrayList<>(cancelListeners)) l.onCancel(this);
        });
    }

    public Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public void addOnDismissListener(OnDismissListener listener) {
        dismissListeners.add(listener);
    }

    public void removeOnDismissListener(OnDismissListener listener) {
        dismissListeners.remove(listener);
    }

    public void addOnCancelListener(OnCancelListener listener) {
        cancelListeners.add(listener);
    }

    public interface OnDismissListener {
        void onDismiss(BaseDialog dialog);
    }

    public interface OnCancelListener {
        void onCancel(BaseDialog dialog);
    }

    public interface OnKeyListener {
        boolean onKey(BaseDialog dialog, KeyEvent event);
    }

    public interface OnConfigurationChangedListener {
        void onConfigurationChanged(BaseDialog dialog, Configuration newConfig);
    }

    public interface DataConvertListener<VB extends ViewBinding> {
        void onConvert(BaseDialog dialog, VB binding);
    }

    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder<?, ?>, VB extends ViewBinding> {
        private final Context context;
        private VB binding;
        private View contentView;
        private BaseDialog dialog;
        private int themeId = R.style.BaseDialogTheme;
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int gravity = Gravity.CENTER;
        private int animStyle = -1;
        private boolean dimEnabled = true;
        private float dimAmount = 0.5f;
        private int windowFlags;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;
        private OnKeyListener keyListener;
        private DataConvertListener<VB> dataConvertListener;
        private OnConfigurationChangedListener configurationChangedListener;
        private final List<OnDismissListener> dismissListeners = new ArrayList<>();
        private final List<OnCancelListener> cancelListeners = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
            VB vb = inflateWithGeneric();
            if (vb != null) {
                binding = vb;
                contentView = vb.getRoot();
            }
        }

        protected VB inflateWithGeneric() {
            return ViewBindingUtil.inflateWithGeneric(this, getNewLayoutInflater());
        }

        public Context getContext() {
            return context;
        }

        public LayoutInflater getNewLayoutInflater() {
            return LayoutInflater.from(context);
        }

        public VB getBinding() {
            return binding;
        }

        public void setBinding(VB binding) {
            this.binding = binding;
        }

        public View getContentView() {
            return contentView;
        }

        public void setContentView(View contentView) {
            this.contentView = contentView;
        }

        public BaseDialog getDialog() {
            return dialog;
        }

        public boolean isShowing() {
            return dialog != null && dialog.isShowing();
        }

        public B setThemeStyle(int themeId) {
            this.themeId = themeId;
            return (B) this;
        }

        public B setWidth(int width) {
            this.width = width;
            applyWindow();
            return (B) this;
        }

        public B setHeight(int height) {
            this.height = height;
            applyWindow();
            return (B) this;
        }

        public B setGravity(int gravity) {
            this.gravity = gravity;
            applyWindow();
            return (B) this;
        }

        public B setAnimStyle(int animStyle) {
            this.animStyle = animStyle;
            applyWindow();
            return (B) this;
        }

        public B setBackgroundDimEnabled(boolean enabled) {
            this.dimEnabled = enabled;
            applyWindow();
            return (B) this;
        }

        public B setBackgroundDimAmount(float amount) {
            this.dimAmount = amount;
            applyWindow();
            return (B) this;
        }

        public B setWindowFlags(int flags) {
            this.windowFlags = flags;
            applyWindow();
            return (B) this;
        }

        public B setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            if (dialog != null) dialog.setCancelable(cancelable);
            return (B) this;
        }

        public B setCanceledOnTouchOutside(boolean cancel) {
            this.canceledOnTouchOutside = cancel;
            if (dialog != null) dialog.setCanceledOnTouchOutside(cancel);
            return (B) this;
        }

        public B setOnKeyListener(OnKeyListener listener) {
            this.keyListener = listener;
            return (B) this;
        }

        public B setDataConvertListener(DataConvertListener<VB> listener) {
            this.dataConvertListener = listener;
            return (B) this;
        }

        public B setOnConfigurationChangedListener(OnConfigurationChangedListener listener) {
            this.configurationChangedListener = listener;
            return (B) this;
        }

        public B addOnDismissListener(OnDismissListener listener) {
            if (dialog != null) dialog.addOnDismissListener(listener);
            else dismissListeners.add(listener);
            return (B) this;
        }

        public B removeOnDismissListener(OnDismissListener listener) {
            if (dialog != null) dialog.removeOnDismissListener(listener);
            dismissListeners.remove(listener);
            return (B) this;
        }

        public B addOnCancelListener(OnCancelListener listener) {
            if (dialog != null) dialog.addOnCancelListener(listener);
            else cancelListeners.add(listener);
            return (B) this;
        }

        public BaseDialog create() {
            if (dialog != null) return dialog;
            BaseDialog d = new BaseDialog(context, themeId);
            dialog = d;
            d.setContentView(contentView);
            d.setCancelable(cancelable);
            d.setCanceledOnTouchOutside(canceledOnTouchOutside);
            for (OnDismissListener l : dismissListeners) d.addOnDismissListener(l);
            for (OnCancelListener l : cancelListeners) d.addOnCancelListener(l);
            d.setOnKeyListener((di, keyCode, event) ->
                    keyListener != null && event.getAction() == KeyEvent.ACTION_UP && keyListener.onKey(d, event));
            ComponentCallbacks callbacks = new ComponentCallbacks() {
                @Override
                public void onConfigurationChanged(@NonNull Configuration newConfig) {
                    if (configurationChangedListener != null) configurationChangedListener.onConfigurationChanged(d, newConfig);
                }

                @Override
                public void onLowMemory() {
                }
            };
            d.setOnShowListener(di -> context.registerComponentCallbacks(callbacks));
            d.addOnDismissListener(di -> context.unregisterComponentCallbacks(callbacks));
            applyWindow();
            if (dataConvertListener != null) dataConvertListener.onConvert(d, binding);
            return d;
        }

        public void show() {
            Activity activity = create().getActivity();
            if (activity != null && (activity.isFinishing() || activity.isDestroyed())) return;
            dialog.show();
        }

        public void dismiss() {
            if (dialog != null) dialog.dismiss();
        }

        private void applyWindow() {
            Window window = dialog == null ? null : dialog.getWindow();
            if (window == null) return;
            window.setLayout(width, height);
            window.setGravity(gravity);
            if (animStyle != -1) window.setWindowAnimations(animStyle);
            if (windowFlags != 0) window.addFlags(windowFlags);
            if (dimEnabled) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                window.setDimAmount(dimAmount);
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        }
    }
}
