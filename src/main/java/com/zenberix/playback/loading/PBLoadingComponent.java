/*
 * Builds the full-screen waiting layer shown while live playback loads. onCreateComponentView
 * inflates the layout, sets a down-sampled background, blocks touches and registers the component
 * as a lifecycle observer of the hosting activity. On resume a GIF plays and a timer rotates tip
 * texts every three seconds, and on pause the timer stops. Callers report progress through
 * showLadingSteps, which animates the bar. When the last step finishes animating, the component
 * stops its timer, unregisters from the lifecycle, asks for the controller to be shown and
 * releases itself.
 */
package com.zenberix.playback.loading;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.valravia.android.zenberix_basesdk.util.RxUtils;
import com.bumptech.glide.Glide;
import com.opensource.svgaplayer.SVGAImageView;
import com.zenberix.playback.ui.R;
import com.zenberix.playback.ui.component.loading.BaseLoadingComponent;
import com.zenberix.playback.ui.event.UIEventKey;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * 直播页等待层业务组件
 */
public class PBLoadingComponent extends BaseLoadingComponent implements LifecycleObserver {

	private SVGAImageView svgaImageView;
	private ImageView animImage;
	private TextView animText;
	private ProgressBar progressBarWithNumber;
	private int[] stringIds;
	private String[] animSVGAIds;
	private int[] imageIds;
	/**
	 * Random offset in 0..99 that picks the first tip text; showLoading moves it on by one each
	 * time it runs.
	 */
	private int initialRandom;
	private ObjectAnimator animator;
	// 切换动画项的间隔时间（秒）
	private final static int ANIM_CHANGE_INTERVAL_IN_SECOND = 3;
	/**
	 * Subscription of the tip-rotation timer; it is disposed on pause, after the final progress
	 * step and in destroy.
	 */
	private Disposable disposableOfAnimChange;
	private Disposable disposableOfAnimChangeItem;
	private int index;
	private Bitmap bitmaps;
	private BitmapDrawable bitmapDrawables;

	private static final boolean useSVGAAnim = Build.VERSION.SDK_INT == Build.VERSION_CODES.O
			|| Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1;

	public PBLoadingComponent(Context context) {
		super(context);
	}

	/**
	 * Decodes a drawable resource cheaply: RGB_565 uses two bytes per pixel, and a sample size of
	 * 4 keeps every fourth pixel in each direction, so a 1080x1920 image decodes as 270x480. The
	 * decoded bitmap is also kept in the bitmaps field.
	 */
	private BitmapDrawable getBitmapDrawables(int id, int size) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inJustDecodeBounds = false;
		options.inSampleSize = size;
		bitmaps = BitmapFactory.decodeResource(getContext().getResources(), id, options);
		BitmapDrawable drawable = new BitmapDrawable(getContext().getResources(), bitmaps);
		return drawable;
	}

	private void initView(View view) {
		initialRandom = new Random().nextInt(100);
		stringIds = new int[]{
				R.string.wzzb_loading_text_1,
				R.string.wzzb_loading_text_2,
				R.string.wzzb_loading_text_3,
				R.string.wzzb_loading_text_4,
				R.string.wzzb_loading_text_5,
				R.string.wzzb_loading_text_6,
				R.string.wzzb_loading_text_7,
		};
		animImage = (ImageView) view.findViewById(R.id.wzzb_component_loading_anim_img);
		svgaImageView = view.findViewById(R.id.wzzb_component_loading_anim_img_svga);
		animText = (TextView) view.findViewById(R.id.wzzb_component_loading_anim_text);
		progressBarWithNumber = (ProgressBar) view.findViewById(R.id.wzzb_component_loading_progress);
		view.findViewById(R.id.wzzb_component_loading_back).setOnClickListener(v -> notifyComponentEvent(UIEventKey.CUSTOM_CODE_REQUEST_EXIT, null));
		// Chooses the first tip from the random offset; for example 45 % 7 = 3 shows the fourth
		// text.
		animText.setText(stringIds[initialRandom % stringIds.length]);
	}

	/**
	 * 显示Loading页面
	 */
	private void showLoading() {
		// Bumps the offset so each resume starts on the next tip rather than repeating the
		// previous starting tip.
		initialRandom++;
		Glide.with(getContext())
				.asGif()
				.load(Integer.valueOf(R.drawable.live_ic_loading_gif))
				.into(animImage);

		// interval emits 0 at once, then 1, 2 and so on every three seconds. Adding the offset
		// makes the texts cycle from it, so with an offset of 46 the indices run 4, 5, 6, 0, 1.
		// Results move to the main thread because interval ticks on a background scheduler and the
		// TextView must be updated on the main thread.
		disposableOfAnimChange = Observable.interval(0, ANIM_CHANGE_INTERVAL_IN_SECOND, TimeUnit.SECONDS)
				.map(l -> l + initialRandom)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(l -> {
					int index = l.intValue() % stringIds.length;
					animText.setText(stringIds[index]);
				});
	}

	@Override
	public void destroy() {
		super.destroy();
		RxUtils.unSubscribe(disposableOfAnimChange);
		RxUtils.unSubscribe(disposableOfAnimChangeItem);
		disposableOfAnimChange = null;
	}

	@Override
	protected void initPresenter() {

	}

	@Override
	protected void onInitView() {

	}

	@Override
	protected void dismissLoading() {
		// Only stops the text rotation; the GIF and the views stay as they are.
		RxUtils.unSubscribe(disposableOfAnimChange);
		RxUtils.unSubscribe(disposableOfAnimChangeItem);
		disposableOfAnimChange = null;
	}

	@Override
	@SuppressLint({"InflateParams", "ClickableViewAccessibility"})
	protected View onCreateComponentView(Context context) {
		View componentView = LayoutInflater.from(context).inflate(R.layout.wzzb_component_loading, null);
		componentView.setBackgroundDrawable(getBitmapDrawables(R.drawable.wzzb_loading_background, 4));
		// Consumes every touch so taps do not reach the player views beneath the waiting layer.
		componentView.setOnTouchListener((v, event) -> true);
		initView(componentView);
		// This registration is what drives showLoading and dismissLoading. Adding the observer to
		// an already resumed activity delivers ON_RESUME at once, so rotation starts without
		// waiting for another resume. Contexts that are not a ComponentActivity get no rotation.
		if (context instanceof ComponentActivity) {
			((ComponentActivity) context).getLifecycle().addObserver(this);
		}
		return componentView;
	}

	@OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
	void onPause() {
		dismissLoading();
	}

	@OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
	void onResume() {
		showLoading();
	}

	@Override
	public void showCacheInfo(String cacheInfo) {
		// Replaces the current tip; if the rotation timer is running, it overwrites this text on
		// its next tick.
		animText.setText(cacheInfo);
	}

	@Override
	public void showLadingSteps(int step, int total) {
		int progress = progressBarWithNumber.getProgress();
		// Integer percentage of the steps done; for example, step 3 of total 4 gives 75. A total
		// of 0 throws ArithmeticException.
		int targetProgress = step * 100 / total;

		// Cancelling first keeps two animators from driving the same bar; the new one starts from
		// wherever the cancelled one left the progress.
		if (animator != null && animator.isRunning()) {
			animator.cancel();
		}
		animator = ObjectAnimator.ofInt(progressBarWithNumber, "progress", new int[]{progress, targetProgress});
		animator.setInterpolator(new AccelerateDecelerateInterpolator());
		// Only the final step tears the layer down, and only after its animation ends, so the bar
		// visibly reaches its target first.
		if (step == total) {
			animator.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					dismissLoading();
					// Removing the observer stops a later resume from restarting the rotation on a
					// released component.
					if (getContext() instanceof ComponentActivity) {
						((ComponentActivity) getContext()).getLifecycle().removeObserver(PBLoadingComponent.this);
					}
					notifyComponentEvent(UIEventKey.CUSTOM_CODE_REQUEST_SHOW_CONTROLLER, null);
					releaseComponent();
				}
			});
		}
		animator.start();
	}

}
