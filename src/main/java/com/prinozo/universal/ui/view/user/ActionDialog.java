/*
 * Builds a bottom-anchored dialog from a Builder that holds the content view, the width flag, an
 * animation resource, a dismiss listener and a list of click detectors. On create the dialog
 * installs the builder's view and anchors it to the bottom. A flag of -1 stretches it to full
 * width. Each detector id found in the content is made visible and wired to its listener.
 * Builder.show creates the dialog, loads the animation, shows the dialog and then starts the
 * animation on the content view.
 */
package com.prinozo.universal.ui.view.user;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.prinozo.universal1512.R;

import java.util.ArrayList;
import java.util.List;

public class ActionDialog extends Dialog {
    public static final String TAG = "[ActionDialog]";

    private Builder builder;

    protected ActionDialog(Context context) {
        this(context, 0);
    }

	protected ActionDialog(Context context, int theme) {
		this(context, theme, null);
	}

	/**
	 * The dialog takes its context from the builder, so this constructor needs a non-null builder.
	 */
	protected ActionDialog(Context context, int theme, Builder builder) {
		super(builder.getContext(), theme);
		this.builder = builder;
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The builder must have a content view set before the dialog is first shown, because
        // onCreate installs it here.
        final View v = builder.getContentView();
        setContentView(v);

        Window win = getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        // 从下方向中间位置动画
        params.gravity = Gravity.BOTTOM;

        // Only -1 is acted on; any other value, including the default 0, keeps the width given by
        // the theme.
        int flag = builder.getFlag();
        if (flag == -1) {
            // 横向全屏
            params.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
        }
        win.setAttributes(params);

        // 点击对话框外区域时关闭
        setCanceledOnTouchOutside(true);
        DialogInterface.OnDismissListener listener = builder.getListener();
        if (listener != null) {
            setOnDismissListener(listener);
        }

        // getDetectors creates an empty list when none were added, so the loops below run zero
        // times rather than failing.
        List<ActionDialogDetector> detectors = builder.getDetectors();

        // A ViewGroup is searched through all its descendants for each id. A plain view can match
        // only through its own id, which is checked in the else branch.
        if (v instanceof ViewGroup) {
            for (final ActionDialogDetector detector : detectors) {
                int detectId = detector.getDetectId();
                try {
                    final View childView = v.findViewById(detectId);
                    if (childView != null) {
                        // A matched child is forced visible, so the layout can hide optional
                        // actions and let detectors reveal the ones in use.
                        childView.setVisibility(View.VISIBLE);
                        childView.setOnClickListener(new android.view.View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The listener is read at click time, and a detector with a null
                                // listener leaves its view clickable with no effect.
                                ActionDialog.OnClickListener clickListener = detector.getOnClickListener();
                                if (clickListener != null) {
                                    clickListener.onClick(childView, ActionDialog.this);
                                }
                            }
                        });
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d(TAG, "There is no view(id=" + detectId + ") has been fount");
                }
            }
         } else {
            // With a single root view, several detectors sharing its id each replace the previous
            // click listener, so only the last one takes effect.
            for (final ActionDialogDetector detector : detectors) {
                int detectId = detector.getDetectId();
                if (v.getId() == detectId) {
                    v.setOnClickListener(new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ActionDialog.OnClickListener clickListener = detector.getOnClickListener();
                            if (clickListener != null) {
                               clickListener.onClick(v, ActionDialog.this);
                            }
                        }
                    });
                }
             }
         }
    }

    public static interface OnClickListener {

        void onClick(View view, Dialog dialog);
    }

    /**
     * Pairs a view id inside the content with the callback to run when that view is clicked. The
     * callback receives the clicked view and the dialog, so it can dismiss the dialog.
     */
    public static class ActionDialogDetector {

        private int detectId;
        private ActionDialog.OnClickListener listener;
        public ActionDialogDetector(int detectId, ActionDialog.OnClickListener listener) {
            this.detectId = detectId;
            this.listener = listener;
        }

        public int getDetectId() {
            return detectId;
        }

        public ActionDialog.OnClickListener getOnClickListener() {
            return listener;
        }
    }

	public static class Builder {

        public DialogInterface.OnDismissListener getListener() {
            return listener;
        }

        public void setListener(DialogInterface.OnDismissListener listener) {
            this.listener = listener;
        }

        private DialogInterface.OnDismissListener listener;

        private Context context;
        private View contentView;
        /**
         * Created lazily by addDetector or getDetectors, and kept in the order added; that order
         * decides which detector wins for a repeated id.
         */
        private List<ActionDialogDetector> detectors;
		/**
		 * -1 横向全屏
		 */
		private int flag;
		/** 动画 Id */
		private int animation;


		public Builder(Context context) {
			this.context = context;
		}

		public Context getContext() {
			return context;
		}

		public Builder setContentView(int resID) {
			// The view is inflated without a parent, so the root layout parameters from the
			// resource are not applied until the dialog sets the view.
			View v = LayoutInflater.from(context).inflate(resID, null);
			return setContentView(v);
		}

		public Builder setContentView(View view) {
			contentView = view;
			return this;
		}

		public View getContentView() {
			return contentView;
		}

		public Builder addDetector(ActionDialogDetector detector) {
			if (detectors == null) {
				detectors = new ArrayList<ActionDialogDetector>();
			}

			detectors.add(detector);
			return this;
		}

		public List<ActionDialogDetector> getDetectors() {
			if (detectors == null) {
				detectors = new ArrayList<ActionDialogDetector>();
			}

			return detectors;
		}

		public Builder setFlag(int flag) {
			this.flag = flag;
			return this;
		}

		public int getFlag() {
			return flag;
		}

		/**
		 * The animation id defaults to 0. Loading it in show then fails, the exception is caught,
		 * and the dialog simply appears without an animation.
		 */
		public Builder setAnimation(int anim) {
			animation = anim;
			return this;
		}

		public int getAnimation() {
			return animation;
		}

		/**
		 * Each call builds a new dialog that shares this builder's view and detectors, so showing
		 * two at once would try to place one view in two windows.
		 */
		public ActionDialog create() {

            ActionDialog dialog = new ActionDialog(context, R.style.meet_action_dialog, this);

            // 点击对话框外区域时关闭
            dialog.setCanceledOnTouchOutside(true);

            return dialog;
		}

        /**
         * The dialog is shown before the animation starts, so onCreate has already placed the
         * content view in the window when the view is animated.
         */
        public ActionDialog show() {

            Animation anim = null;

            ActionDialog dialog = create();

            // 加载动画
			try {
				anim = AnimationUtils.loadAnimation(context, animation);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// 添加结束动画事件对象
            if (anim != null) {
    			anim.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // 默认为 False,设置为 True 时表示保留动画的最终状态
                        animation.setFillAfter(true);
                        // Keeping the final animation state and setting the view visible leaves
                        // the content in its end position once the entry animation finishes.
                        contentView.setVisibility(View.VISIBLE);
                    }
                });
            }

			dialog.show();
			if (anim != null) {
				contentView.startAnimation(anim);
			}
            return dialog;
        }
	}
}
