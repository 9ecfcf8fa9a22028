package com.valletix.dialogkit.base;

import android.app.Activity;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDialog;
import androidx.viewbinding.ViewBinding;

import com.valletix.dialogkit.R;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * A dialog that tells several listeners of its show, cancel and dismiss. Its Builder inflates the
 * view binding named by its generic type and sets up the window.
 */
public class BaseDialog extends AppCompatDialog implements DialogInterface.OnShowListener,
        DialogInterface.OnCancelListener, DialogInterface.OnDismissListener {

    private final List<OnShowListener> showListeners = new ArrayList<>();
    private final List<OnCancelListener> cancelListeners = new ArrayList<>();
    private final List<OnDismissListener> dismissListeners = new ArrayList<>();

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        super.setOnShowListener(this);
        super.setOnCancelListener(this);
        super.setOnDismissListener(this);
    }

    public void addOnShowListener(OnShowListener listener) {
        showListeners.add(listener);
    }

    public void addOnCancelListener(OnCancelListener listener) {
        cancelListeners.add(listener);
    }

    public void addOnDismissListener(OnDismissListener listener) {
        dismissListeners.add(listener);
    }

    public void removeOnDismissListener(OnDismissListener listener) {
        dismissListeners.remove(listener);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        for (OnShowListener l : new ArrayList<>(showListeners)) l.onShow(this);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        for (OnCancelListener l : new ArrayList<>(cancelListeners)) l.onCancel(this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        for (OnDismissListener l : new ArrayList<>(dismissListeners)) l.onDismiss(this);
    }

    public interface OnShowListener {
        void onShow(BaseDialog dialog);
    }

    public interface OnCancelListener {
        void onCancel(BaseDialog dialog);
    }

    public interface OnDismissListener {
        void onDismiss(BaseDialog dialog);
    }

    public interface OnDataConvertListener<VB extends ViewBinding> {
        void onConvert(BaseDialog dialog, VB binding);
    }

    public interface OnConfigurationChangedListener {
        void onConfigurationChanged(BaseDialog dialog, Configuration newConfig);
    }

    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder<?, VB>, VB extends ViewBinding> {
        private final Context context;
        private BaseDialog dialog;
        private View contentView;
        private VB binding;
        private int themeId = R.style.BaseDialogTheme;
        private int animStyle = -1;
        private int gravity = Gravity.CENTER;
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;
        private boolean backgroundDimEnabled = true;
        private float backgroundDimAmount = 0.5f;
        private OnDataConvertListener<VB> dataConvertListener;
        private OnConfigurationChangedListener configurationChangedListener;
        private final List<OnShowListener> showListeners = new ArrayList<>();
        private final List<OnCancelListener> cancelListeners = new ArrayList<>();
        private final List<OnDismissListener> dismissListeners = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
            binding = inflateWithGeneric();
            if (binding != null) contentView = binding.getRoot();
        }

        /** Inflates the ViewBinding class that the subclass names as VB, or returns null. */
        public VB inflateWithGeneric() {
            for (Class<?> c = getClass(); c != null && c != Builder.class; c = c.getSuperclass()) {
                Type type = c.getGenericSuperclass();
                if (!(type instanceof ParameterizedType)) continue;
                for (Type arg : ((ParameterizedType) type).getActualTypeArguments()) {
                    if (arg instanceof Class && ViewBinding.class.isAssignableFrom((Class<?>) arg)) {
                        try {
                            return (VB) ((Class<?>) arg).getMethod("inflate", LayoutInflater.class)
                                    .invoke(null, getNewLayoutInflater());
                        } catch (Exception e) {
                            throw new IllegalStateException("cannot inflate " + arg, e);
                        }
                    }
                }
            }
            return null;
        }

        public Context getContext() {
            return context;
        }

        public Activity getActivity() {
            return context instanceof Activity ? (Activity) context : null;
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
            backgroundDimEnabled = enabled;
            applyWindow();
            return (B) this;
        }

        public B setBackgroundDimAmount(float amount) {
            backgroundDimAmount = amount;
            applyWindow();
            return (B) this;
        }

        public B setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            if (dialog != null) dialog.setCancelable(cancelable);
            return (B) this;
        }

        public B setCanceledOnTouchOutside(boolean cancel) {
            canceledOnTouchOutside = cancel;
            if (dialog != null) dialog.setCanceledOnTouchOutside(cancel);
            return (B) this;
        }

        public B setDataConvertListener(OnDataConvertListener<VB> listener) {
            dataConvertListener = listener;
            return (B) this;
        }

        public B setOnConfigurationChangedListener(OnConfigurationChangedListener listener) {
            configurationChangedListener = listener;
            return (B) this;
        }

        public B addOnShowListener(OnShowListener listener) {
            if (dialog != null) dialog.addOnShowListener(listener); else showListeners.add(listener);
            return (B) this;
        }

        public B addOnCancelListener(OnCancelListener listener) {
            if (dialog != null) dialog.addOnCancelListener(listener); else cancelListeners.add(listener);
            return (B) this;
        }

        public B addOnDismissListener(OnDismissListener listener) {
            if (dialog != null) dialog.addOnDismissListener(listener); else dismissListeners.add(listener);
            return (B) this;
        }

        public BaseDialog create() {
            if (contentView == null) throw new IllegalArgumentException("no content view");
            dialog = new BaseDialog(context, themeId);
            dialog.setContentView(contentView);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            for (OnShowListener l : showListeners) dialog.addOnShowListener(l);
            for (OnCancelListener l : cancelListeners) dialog.addOnCancelListener(l);
            for (OnDismissListener l : dismissListeners) dialog.addOnDismissListener(l);
            if (configurationChangedListener != null) {
                final Context app = context.getApplicationContext();
                final ComponentCallbacks callbacks = new ComponentCallbacks() {
                    @Override
                    public void onConfigurationChanged(Configuration newConfig) {
                        configurationChangedListener.onConfigurationChanged(dialog, newConfig);
                    }

                    @Override
                    public void onLowMemory() {
                    }
                };
                app.registerComponentCallbacks(callbacks);
                dialog.addOnDismissListener(d -> app.unregisterComponentCallbacks(callbacks));
            }
            applyWindow();
            if (dataConvertListener != null) dataConvertListener.onConvert(dialog, binding);
            return dialog;
        }

        public void show() {
            if (context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) return;
            if (dialog == null) create();
            if (!dialog.isShowing()) dialog.show();
        }

        public void dismiss() {
            if (dialog != null) dialog.dismiss();
        }

        private void applyWindow() {
            Window window = dialog == null ? null : dialog.getWindow();
            if (window == null) return;
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = width;
            params.height = height;
            params.gravity = gravity;
            if (animStyle != -1) params.windowAnimations = animStyle;
            if (backgroundDimEnabled) {
                params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                params.dimAmount = backgroundDimAmount;
            } else {
                params.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            }
            window.setAttributes(params);
        }
    }
}
