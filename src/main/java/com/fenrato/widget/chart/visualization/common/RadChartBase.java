/*
 * An abstract Android chart view that inflates a layout with a label layer, an empty-content panel
 * and a render surface, hosts chart element presenters on that surface, and lays out a chart area
 * model inside the padded viewport. Size changes from onMeasure or onSizeChanged go through
 * arrangeOverride, which stores the available size, arranges the chart area, decides the empty
 * state, updates every child presenter, marks arrangePassed and then applies any deferred zoom and
 * pan. Zoom is capped per axis by maxZoom, and pan offsets are clamped to the zoomed plot area
 * once a first arrange has run. Gestures from ChartGestureBehavior go to every behavior in the
 * collection, and tap points are resolved to the closest data points, with the result cached until
 * the gesture completes.
 */
package com.fenrato.widget.chart.visualization.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenrato.common.Action;
import com.fenrato.common.gesture.Gesture;
import com.fenrato.common.gesture.GestureBehavior;
import com.fenrato.common.gesture.GestureEventArgs;
import com.fenrato.widget.chart.R;
import com.fenrato.widget.chart.engine.chartAreas.ChartAreaModel;
import com.fenrato.widget.chart.engine.math.RadRect;
import com.fenrato.widget.chart.engine.math.RadSize;
import com.fenrato.widget.chart.engine.series.ChartSeriesModel;
import com.fenrato.widget.chart.engine.view.ChartView;
import com.fenrato.widget.chart.visualization.behaviors.BehaviorCollectionChangedInfo;
import com.fenrato.widget.chart.visualization.behaviors.ChartBehavior;
import com.fenrato.widget.chart.visualization.behaviors.ChartBehaviorCollection;
import com.fenrato.widget.chart.visualization.behaviors.ChartDataContext;
import com.fenrato.widget.chart.visualization.behaviors.ChartGestureBehavior;
import com.fenrato.widget.chart.visualization.behaviors.DataPointInfo;
import com.fenrato.widget.common.Util;
import com.fenrato.widget.palettes.ChartPalette;
import com.fenrato.widget.palettes.ChartPalettes;
import com.fenrato.widget.primitives.legend.LegendInfoProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public abstract class RadChartBase extends PresenterBase implements ChartView, LegendInfoProvider {
	private static final String NO_DATA_KEY = "NoData";
	private static final String NO_SERIES_KEY = "NoSeries";
	/**
	 * Handed out only as clones by defaultZoom, because RadSize fields are writable and a shared
	 * instance could be changed by a caller.
	 */
	private static final RadSize DEFAULT_ZOOM = new RadSize(1.0, 1.0);
	/**
	 * Per-axis upper bound that setZoom clamps to; setMaxZoom requires both components to be at
	 * least 1.
	 */
	private RadSize maxZoom;
	private RadSize zoom;
	private Point panOffset;
	/**
	 * When non-null, applied once by applyDeferredPanZoomActions after an arrange and then
	 * cleared; while it is set, setZoom does not recompute the pan offset.
	 */
	private Point deferredPanOffset;
	private RadSize deferredZoom;
	/**
	 * While true, invalidateArrange skips its immediate update; the flag is cleared in onDraw and
	 * by ensurePendingInvalidateCallGetsExecuted.
	 */
	private boolean invalidateScheduled;
	/**
	 * Text shown through the error message view when the chart is empty; updateEmptyContent
	 * replaces it with generated text unless userEmptyContent is set.
	 */
	private Object emptyContent;
	private ChartBehaviorCollection behaviorsCache;
	private ChartAreaModel chartArea;
	private float defaultPadding;
	protected float paddingLeft;
	protected float paddingRight;
	protected float paddingTop;
	protected float paddingBottom;
	protected boolean clipToBounds;
	protected boolean userEmptyContent;
	/**
	 * Plot area clip from the previous size change, used to rescale the pan offset; it starts
	 * empty, so the first size change does no rescaling.
	 */
	protected RadRect previousPlotAreaClip;
	/**
	 * Last measured size; onMeasure re-arranges only when the spec size differs from this pair.
	 */
	protected int oldWidth;
	protected int oldHeight;

	/**
	 * Queue for presenters added while renderSurface is null; onApplyTemplate attaches and empties
	 * it.
	 */
	protected List<ChartElementPresenter> unattachedPresenters;

	private ViewGroup labelContainer;
	private ViewGroup emptyContentPresenter;
	protected ViewGroup renderSurface;
	private TextView errorMessageTextView;

	/**
	 * Set only in arrangeOverride; the viewport getters and getPlotAreaClip read it.
	 */
	private RadSize availableSize;

	private StackedSeriesContext stackedSeriesContext;

	/**
	 * Cached result of getDataContext for the last touch location, reset when a gesture completes.
	 */
	private ChartDataContext lastDataContext;

	protected ChartGestureBehavior gestureBehavior;
	private double minWidth;
	private double minHeight;
	
	/**
	 * Becomes true after the first arrange and false on unload; it gates pan clamping,
	 * invalidation-driven updates and presenter-change invalidations.
	 */
	protected boolean arrangePassed = false;

	protected RadChartBase(Context context) {
		this(context, null);
	}

	public RadChartBase(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RadChartBase(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The text view used by displayErrorMessage.
		this.errorMessageTextView = new TextView(context);
		this.maxZoom = new RadSize(100, 100);
		this.zoom = new RadSize(1, 1);
		this.panOffset = new Point();
		this.deferredPanOffset = null;
		this.deferredZoom = null;
		this.invalidateScheduled = false;
		this.emptyContent = "";
		this.behaviorsCache = new ChartBehaviorCollection(this);
		this.defaultPadding = 5;
		this.paddingLeft = defaultPadding;
		this.paddingRight = defaultPadding;
		this.paddingTop = defaultPadding;
		this.paddingBottom = defaultPadding;
		this.clipToBounds = false;
		this.userEmptyContent = false;
		this.previousPlotAreaClip = RadRect.getEmpty();
		this.oldWidth = 0;
		this.oldHeight = 0;
		
		// init must run before onApplyTemplate, because onApplyTemplate iterates
		// unattachedPresenters and init creates that list, the chart area and the gesture
		// behavior.
		init();
		onApplyTemplate(context);

		ChartPalettes.init(context);
		setPalette(ChartPalettes.light());

		// XML attributes are read last, so a palette attribute overrides the light default, and
		// setters such as setPanOffset run with arrangePassed still false, which means no clamping
		// is applied.
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RadChartBase, defStyle, R.style.RadChartBaseStyle);
			initFromXML(a);
			a.recycle();
		}
	}

	public StackedSeriesContext stackedSeriesContext() {
		return stackedSeriesContext;
	}

	public void validateBehaviourSupport(ChartBehavior behavior) {
		// we support all behaviors, override if necessary
	}

	@Override
	public int getCollectionIndex() {
		return -1;
	}

	/**
	 * Splits on a comma and parses each part as a double, so "2,3" gives a size of 2 by 3;
	 * Double.parseDouble ignores surrounding whitespace, a count other than two throws, and a
	 * non-numeric part throws NumberFormatException.
	 */
	private RadSize getZoomValue(String attribute) {
		String[] value = attribute.split(",");
		if (value.length != 2) {
			throw new IllegalArgumentException(
					"Invalid XML attribute value. The zoom or maxZoom attribute accepts a string of two numbers delimited by a comma.");
		}
		return new RadSize(Double.parseDouble(value[0]), Double.parseDouble(value[1]));
	}

	/**
	 * Matches "light" or "dark" without regard to case; any other value yields null.
	 */
	private ChartPalette parsePalette(String attribute) {
		return attribute.toLowerCase().equals("light") ? ChartPalettes.light() : attribute.toLowerCase().equals("dark") ? ChartPalettes.dark() : null;
	}

	/**
	 * Sets clipToBounds to true, overriding the false assigned just before in the constructor.
	 */
	private void init() {
		this.clipToBounds = true;
		this.chartArea = createChartAreaModel();
		this.unattachedPresenters = new ArrayList<ChartElementPresenter>();
		this.stackedSeriesContext = new StackedSeriesContext();

		initializeManipulation();
		initializeBehaviors();
	}

	private void onClipToBoundsPropertyChanged(boolean newValue) {
		this.clipToBounds = newValue;

		invalidate();
	}

	private void ensurePendingInvalidateCallGetsExecuted() {
		// The flag is cleared before calling invalidateArrange, because that method does nothing
		// while the flag is set.
		if (this.invalidateScheduled) {
			this.invalidateScheduled = false;
			invalidateArrange();
		}
	}

	/**
	 * Reports the chart as empty when the element tree is not loaded, the plot area has zero data
	 * points, or it has no series; in edit mode nothing is checked and the method returns false.
	 */
	private boolean updateEmptyContent() {
		boolean isEmpty = false;
		if (!isInEditMode()) {
			boolean hasVisibleEmptyState = !chartArea.isTreeLoaded() || chartArea.getPlotArea().dataPointCount == 0
					|| chartArea.getPlotArea().getSeries().size() == 0;
			if (hasVisibleEmptyState) {
				this.emptyContentPresenter.setVisibility(View.VISIBLE);
				// Text that the user has set is kept; otherwise the text is regenerated so it
				// reflects the current reasons for being empty.
				if (!this.userEmptyContent) {
					Object currentContent = getEmptyContent();
					// Refresh the empty content
					String newContent = generateEmptyContent();
					if (!currentContent.equals(newContent)) {
						this.emptyContent = newContent;
					}
				}
				isEmpty = true;
			} else {
				this.emptyContentPresenter.setVisibility(View.INVISIBLE);
			}
		}

		return isEmpty;
	}

	/**
	 * The view is added only once, guarded by the parent check. Later calls change its text.
	 */
	private void displayErrorMessage(String message) {
		this.errorMessageTextView.setText(message);
		// The parent check means a second call only swaps the text and does not add the view
		// again.
		if (this.errorMessageTextView.getParent() != this.renderSurface) {
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			layoutParams.gravity = Gravity.CENTER;

			this.renderSurface.addView(this.errorMessageTextView, layoutParams);
			this.renderSurface.setMinimumHeight(5000); // forces a minimum
														// height on the
														// render surface
		}
	}

	/**
	 * Replaces an infinite width or height with the parent's current size; finite values pass
	 * through unchanged.
	 */
	private RadSize normalizeAvailableSize(RadSize availableSize) {
		double width = availableSize.width;
		View parent = (View)getParent();

		if (Double.isInfinite(width)) {
			width = parent.getWidth();
		}

		double height = availableSize.height;
		if (Double.isInfinite(height)) {
			height = parent.getHeight();
		}

		return new RadSize(width, height);
	}

	private void onInvalidated() {
		// Skips the update until the view is loaded and has been arranged once, since
		// availableSize is set only by arrangeOverride.
		if (isLoaded() && this.arrangePassed) {
			callUpdateUI();
		}
	}

	private void callUpdateUI() {
		// The chart area is arranged first so the empty check and the presenters see the current
		// layout.
		updateChartArea();
		ChartLayoutContext context = new ChartLayoutContext(availableSize, zoom, panOffset, getPlotAreaClip());
		context.setEmpty(updateEmptyContent());
		// In the empty state the error view shows emptyContent; otherwise that view is taken off
		// the render surface.
		if (context.isEmpty()) {
			this.displayErrorMessage(this.emptyContent.toString());
		} else {
			this.renderSurface.removeView(this.errorMessageTextView);
		}
		updateUI(context);
	}

	private void applyDeferredPanZoomActions() {
		// Zoom is applied before pan, and each deferred field is cleared before its setter runs;
		// because deferredPanOffset is still set during setZoom, the zoom does not recenter the
		// pan, and the stored pan is then applied as given.
		if (this.deferredZoom != null) {
			RadSize zoom = new RadSize(deferredZoom.width, deferredZoom.height);

			this.deferredZoom = null;
			setZoom(zoom);
		}

		if (this.deferredPanOffset != null) {
			Point offset = new Point(deferredPanOffset.x, deferredPanOffset.y);

			this.deferredPanOffset = null;
			setPanOffset(offset);
		}
	}

	private void initializeBehaviors() {
		this.behaviorsCache = new ChartBehaviorCollection(this);
	}

	private void unloadBehaviors() {
		for (ChartBehavior behavior : behaviorsCache) {
			behavior.unload();
		}
	}

	private void onBehaviorReplaced(ChartBehavior newBehavior, ChartBehavior oldBehavior) {
		// The old behavior is detached before the new one is attached, so the two are never
		// attached together.
		oldBehavior.detach();
		newBehavior.attach(this);
	}

	private void onBehaviorsReset() {
		for (ChartBehavior behavior : behaviorsCache) {
			behavior.detach();
		}
	}

	private void onBehaviorRemoved(ChartBehavior removed) {
		removed.detach();
	}

	private void onBehaviorAdded(ChartBehavior added) {
		added.attach(this);
	}

	/**
	 * Asks each visible series for its closest point and keeps the one with the smallest distance.
	 * For example, if series A returns distance 10 and series B returns 4, the list holds A and B
	 * and the chosen point is B. The presenter of each series is cast to ChartSeries.
	 */
	private Pair<List<DataPointInfo>, DataPointInfo> findClosestPoints(Point tapLocation) {
		List<DataPointInfo> closestPoints = new ArrayList<DataPointInfo>();
		DataPointInfo closestPoint = null;
		double totalMinDistance = Double.POSITIVE_INFINITY;
		for (ChartSeriesModel series : chartArea.getSeries()) {
			if (!series.getPresenter().isVisible()) {
				continue;
			}

			ChartSeries visualSeries = (ChartSeries)series.getPresenter();

			DataPointInfo currentClosestDataPoint = visualSeries.findClosestPoint(tapLocation);

			if (currentClosestDataPoint != null) {
				double distance = currentClosestDataPoint.getDistanceToTouchLocation();

				if (distance < totalMinDistance) {
					totalMinDistance = distance;
					closestPoint = currentClosestDataPoint;

					// The contains flag is set on a point only when that point becomes the running
					// minimum and the tap lies inside its layout slot.
					if (closestPoint.getDataPoint().getLayoutSlot().contains(tapLocation.x, tapLocation.y)) {
						closestPoint.setContainsTouchLocation(true);
					}
				}
				// Every series that returned a point is added to the list, whether or not it is
				// the closest.
				closestPoints.add(currentClosestDataPoint);
			}
		}

		return new Pair<List<DataPointInfo>, DataPointInfo>(closestPoints, closestPoint);
	}

	private void initializeManipulation() {
		this.gestureBehavior = new ChartGestureBehavior(this);

		this.gestureBehavior.notifyGesture = new Action<GestureBehavior, Gesture>() {
			@Override
			public void apply(GestureBehavior sender, Gesture gesture) {
				boolean handled = false;

				// Every behavior receives the gesture, with no short-circuit; the gesture is
				// marked handled if any behavior returns true.
				for (ChartBehavior behavior : behaviorsCache) {
					if (behavior.onGesture(gesture)) {
						handled = true;
					}
				}

				gesture.setHandled(handled);
			}
		};

		this.gestureBehavior.notifyGestureComplete = new Action<Gesture, Object>() {
			@Override
			public void apply(Gesture argument1, Object argument2) {
				for (ChartBehavior behavior : behaviorsCache) {
					behavior.onGestureCompleted();
				}

				// Clearing the cache makes the next gesture recompute closest points even at the
				// same location.
				lastDataContext = null;
			}
		};

		this.gestureBehavior.notifyGestureStart = new Action<Gesture, Object>() {
			@Override
			public void apply(Gesture argument1, Object argument2) {
				for (ChartBehavior behavior : behaviorsCache) {
					behavior.onGestureStarted();
				}
			}
		};

		this.gestureBehavior.previewGesture = new Action<Object, GestureEventArgs>() {
			@Override
			public void apply(Object sender, GestureEventArgs gesture) {
			}
		};
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Reorders the render surface by z-index each time the view is attached to a window.
		sortPresenters();
	}

	 @Override
	 protected void processPaletteChanged(boolean force) {
	
		 if (renderSurface == null) {
			 super.processPaletteChanged(force);
		 } else {
			 // Child presenters get the palette change before the chart itself.
			 for (int i = 0; i < renderSurface.getChildCount(); i++) {
				 View child = renderSurface.getChildAt(i);
				 if (child instanceof PresenterBase) {
					 PresenterBase presenter = (PresenterBase)child;
					 presenter.processPaletteChanged(force);
				 }
			 }
			 super.processPaletteChanged(force);
		 }
	
	 }

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// The arrange happens first so getPlotAreaClip already reflects the new size when the pan
		// is rescaled.
		arrangeOverride(new RadSize(w, h));

		if (isLoaded() && arrangePassed && !previousPlotAreaClip.equals(RadRect.getEmpty())) {
			if (panOffset.x != 0 || panOffset.y != 0) {
				// rescale the pan offset to the new plot area size
				double xRatio = getPlotAreaClip().width / previousPlotAreaClip.width;
				double yRatio = getPlotAreaClip().height / previousPlotAreaClip.height;

				setPanOffset(new Point((int) (panOffset.x * xRatio), (int) (panOffset.y * yRatio)));
			}
		}
		previousPlotAreaClip = getPlotAreaClip();
	}

	@Override
	public double getViewportWidth() {
		return availableSize.width;
	}

	@Override
	public double getViewportHeight() {
		return availableSize.height;
	}

	@Override
	@SuppressLint("NewApi")
	public void updateUICore(ChartLayoutContext context) {
		super.updateUICore(context);

		// Every PresenterBase child on the render surface is updated with the same layout context.
		for (int i = 0; i < renderSurface.getChildCount(); i++) {
			View child = renderSurface.getChildAt(i);
			if (child instanceof PresenterBase) {
				((PresenterBase)child).updateUI(context);
			}
		}

		// An empty chart stops being clickable, and its labels are hidden through alpha rather
		// than removed.
		this.setClickable(!context.isEmpty());
		this.labelContainer.setAlpha(context.isEmpty() ? 0f : 1f);

		// The stacked-series context is cleared after each pass, so stacking is rebuilt on the
		// next update.
		this.stackedSeriesContext.clear();
	}

	@Override
	public void invalidateArrange() {
		super.invalidateArrange();
		// The immediate update and layout request happen only after a first arrange and when no
		// invalidate is pending.
		if (!this.invalidateScheduled && this.arrangePassed) {
			onInvalidated();
			requestLayout();
		}
	}

	@Override
	protected void onUnloaded() {
		super.onUnloaded();
		// Stops gestures, resets arrangePassed so invalidations wait for the next arrange, and
		// unloads each behavior.
		if (isLoaded()) {
			gestureBehavior.stop();
			this.arrangePassed = false;
			unloadBehaviors();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The spec sizes are used whatever the measure mode, and they also become the measured
		// dimension below, overriding what super measured.
		int w = MeasureSpec.getSize(widthMeasureSpec);
		int h = MeasureSpec.getSize(heightMeasureSpec);

		if (w != this.oldWidth || h != this.oldHeight) {
			this.arrangeOverride(new RadSize(w, h));
			this.oldWidth = w;
			this.oldHeight = h;
		}

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(w, h);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		invalidateScheduled = false;
	}

	@Override
	public double getZoomWidth() {
		return zoom.width;
	}

	@Override
	public double getZoomHeight() {
		return zoom.height;
	}

	@Override
	public double getPanOffsetX() {
		return panOffset.x;
	}

	@Override
	public double getPanOffsetY() {
		return panOffset.y;
	}

	/**
	 * The clip is the whole viewport from the origin, without padding, zoom or pan.
	 */
	@Override
	public RadRect getPlotAreaClip() {
		return new RadRect(0, 0, availableSize.width, availableSize.height);
	}

	protected RadSize arrangeOverride(RadSize finalSize) {
		// Order matters: the size is stored, the UI is updated, and arrangePassed is set before
		// the deferred pan and zoom run, so setPanOffset clamps against the laid-out plot area.
		availableSize = normalizeAvailableSize(finalSize);
		callUpdateUI();
		this.arrangePassed = true;
		applyDeferredPanZoomActions();
		return finalSize.clone();
	}

	/**
	 * Adds a presenter to the chart
	 * 
	 * @param newPresenter
	 *            The new presenter
	 */
	public void onPresenterAdded(ChartElementPresenter newPresenter) {
		if (renderSurface == null) {
			unattachedPresenters.add(newPresenter);
		} else {
			// The presenter's collection index is passed as the child position; the chart's own
			// index is -1, which ViewGroup treats as appending.
			this.renderSurface.addView(newPresenter, newPresenter.getCollectionIndex());
			newPresenter.attach(this);

			if (this.arrangePassed) {
				invalidateArrange();
			}
		}

	}

	public static RadSize defaultZoom() {
		return DEFAULT_ZOOM.clone();
	}

	public ChartAreaModel getChartArea() {
		return chartArea;
	}

	public GestureBehavior gestureBehavior() {
		return this.gestureBehavior;
	}

	/**
	 * Pan values are trimmed because Integer.parseInt rejects whitespace.
	 */
	protected void initFromXML(TypedArray array) {
		String attribute;
		if (array.hasValue(R.styleable.RadChartBase_pan)) {
			attribute = array.getString(R.styleable.RadChartBase_pan);
			// A missing string becomes empty, and because splitting it yields one part, the length
			// check below throws.
			if (attribute == null)
				attribute = "";

			String[] value = attribute.split(",");
			if (value.length != 2) {
				throw new IllegalArgumentException(
						"Invalid XML attribute value. The pan attribute accepts a string of two numbers delimited by a comma.");
			}
			Point panOffset = new Point();
			// For example, "10, -20" gives an offset of (10, -20), applied without clamping while
			// the view is still being constructed.
			panOffset.set(Integer.parseInt(value[0].trim()), Integer.parseInt(value[1].trim()));
			this.setPanOffset(panOffset);
		}
		if (array.hasValue(R.styleable.RadChartBase_zoom)) {
			attribute = array.getString(R.styleable.RadChartBase_zoom);
			// Zoom is set before maxZoom, so it is first capped by the default maximum of 100;
			// setMaxZoom then re-applies the current zoom against the new maximum.
			RadSize zoom = getZoomValue(attribute);
			this.setZoom(zoom);
		}
		if (array.hasValue(R.styleable.RadChartBase_maxZoom)) {
			attribute = array.getString(R.styleable.RadChartBase_maxZoom);
			this.setMaxZoom(getZoomValue(attribute));
		}
		if (array.hasValue(R.styleable.RadChartBase_emptyContent)) {
			attribute = array.getString(R.styleable.RadChartBase_emptyContent);
			this.setEmptyContent(attribute);
		}
		if (array.hasValue(R.styleable.RadChartBase_palette)) {
			attribute = array.getString(R.styleable.RadChartBase_palette);
			this.setPalette(parsePalette(attribute));
		}
		if (array.hasValue(R.styleable.RadChartBase_clipToBounds)) {
			// The current clipToBounds is the fallback, and setClipToBounds acts only if the value
			// changes.
			Boolean clipToBounds = array.getBoolean(R.styleable.RadChartBase_clipToBounds, this.clipToBounds);
			this.setClipToBounds(clipToBounds);
		}

	}

	public void sortPresenters() {
		// Sort manually the view inside the render surface which will adjust
		// their Z-Index
		int childCount = this.renderSurface.getChildCount();
		// Every child is cast to ChartElementPresenter.
		ChartElementPresenter[] presenters = new ChartElementPresenter[childCount];

		for (int i = 0; i < childCount; i++) {
			presenters[i] = (ChartElementPresenter)this.renderSurface.getChildAt(i);
		}

		// Arrays.sort on objects is stable, so presenters with equal z-index keep their current
		// relative order.
		Arrays.sort(presenters, new Comparator<ChartElementPresenter>() {
			@Override
			public int compare(ChartElementPresenter lhs, ChartElementPresenter rhs) {
				Integer leftIndex = lhs.getZIndex();
				Integer rightIndex = rhs.getZIndex();
				return leftIndex.compareTo(rightIndex);
			}
		});

		// The children are re-added in ascending z-index order, so presenters with a higher
		// z-index are drawn later, on top.
		this.renderSurface.removeAllViews();

		for (ChartElementPresenter child : presenters) {
			this.renderSurface.addView(child);
		}
	}

	public ChartAreaModel chartAreaModel() {
		return this.chartArea;
	}

	public boolean isClipToBounds() {
		return this.clipToBounds;
	}

	public void setClipToBounds(boolean value) {
		if (this.clipToBounds != value) {
			onClipToBoundsPropertyChanged(value);
		}
	}

	public Object getEmptyContent() {
		return this.emptyContent;
	}

	/**
	 * Any non-null value marks the content as user-set.
	 */
	public void setEmptyContent(Object value) {
		this.emptyContent = value;
		this.userEmptyContent = value != null;
	}

	/**
	 * Called from init inside the base constructor, so implementations run before any subclass
	 * field initializers have run.
	 */
	public abstract ChartAreaModel createChartAreaModel();

	/**
	 * The new padding is only stored and takes effect at the next updateChartArea; no invalidation
	 * is triggered here.
	 */
	public void setChartPadding(float left, float top, float right, float bottom) {
		this.paddingLeft = left;
		this.paddingTop = top;
		this.paddingRight = right;
		this.paddingBottom = bottom;
	}

	public void onApplyTemplate(Context context) {
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflates into this view; the three parts are then looked up by id, and a missing render
		// surface is an error.
		inflater.inflate(R.layout.radchartbase, this);

		this.labelContainer = Util.getLayoutPart(this, R.id.labelLayer, ViewGroup.class);
		this.emptyContentPresenter = Util.getLayoutPart(this, R.id.emptyContent, ViewGroup.class);
		this.renderSurface = Util.getLayoutPart(this, R.id.renderSurface, ViewGroup.class);

		if (renderSurface == null) {
			throw new IllegalArgumentException("No Canvas found in the control template.");
		}

		// Flushes presenters queued by onPresenterAdded before the render surface existed.
		for (ChartElementPresenter presenter : this.unattachedPresenters) {
			this.renderSurface.addView(presenter, presenter.getCollectionIndex());
			presenter.attach(this);
		}

		this.unattachedPresenters.clear();

	}

	/**
	 * Removes a presenter from the chart
	 * 
	 * @param presenter
	 *            The presenter to remove
	 */
	public void onPresenterRemoved(ChartElementPresenter presenter) {
		if (renderSurface == null) {
			unattachedPresenters.remove(presenter);
		} else {
			// The presenter is detached before it is removed from the render surface.
			presenter.detach();

			renderSurface.removeView(presenter);

			if (this.arrangePassed) {
				invalidateArrange();
			}
		}
	}

	public String generateEmptyContent() {
		// Each not-loaded reason is followed by the system line separator, then the no-series key,
		// then the no-data key without a trailing separator; with no reasons, no series and no
		// points this gives "NoSeries", a separator, then "NoData".
		StringBuilder content = new StringBuilder();
		for (String notLoadedReason : this.chartArea.getNotLoadedReasons()) {
			content.append(this.getLocalizedString(notLoadedReason));
			content.append(System.getProperty("line.separator"));
		}

		if (this.chartArea.getPlotArea().getSeries().size() == 0) {
			content.append(this.getLocalizedString(NO_SERIES_KEY));
			content.append(System.getProperty("line.separator"));
		}
		if (this.chartArea.getPlotArea().dataPointCount == 0) {
			content.append(this.getLocalizedString(NO_DATA_KEY));
		}

		return content.toString();
	}

	public String getLocalizedString(String key) {
		// Returns the key unchanged; subclasses can override it to map keys to display text.
		return key;
	}

	@Override
	protected void onLoaded() {
		super.onLoaded();
		// Any pending invalidate is run before gestures start.
		ensurePendingInvalidateCallGetsExecuted();
		gestureBehavior.start();
	}

	protected void updateChartArea() {
		// The element tree is loaded lazily on first use, then arranged inside the padding; a 400
		// by 300 viewport with the default padding of 5 gives a rectangle at (5, 5) of size 390 by
		// 290.
		if (!this.chartArea.isTreeLoaded()) {
			this.chartArea.loadElementTree(this);
		}

		this.chartArea.arrange(new RadRect(paddingLeft, paddingTop, getViewportWidth() - (paddingLeft + paddingRight), getViewportHeight()
				- (paddingTop + paddingBottom)));
	}

	public RadSize getZoom() {
		return zoom;
	}

	public RadSize getMaxZoom() {
		return maxZoom;
	}

	public void setMaxZoom(RadSize value) {
		// The current zoom is re-applied so it is capped by the new maximum.
		if (value.width < 1 || value.height < 1) {
			throw new IllegalArgumentException("The values for both width and height must be greater than or equal to 1.");
		}

		maxZoom = value;
		setZoom(zoom);
	}

	public Point getPanOffset() {
		return panOffset;
	}

	public void setPanOffset(Point value) {
		Point newOffset = new Point(value.x, value.y);
		// Before the first arrange the plot area has no layout, so the offset is stored without
		// clamping.
		if (this.arrangePassed) {
			newOffset = clampTranslate(newOffset, zoom);
		}

		if (panOffset != newOffset) {
			panOffset = new Point(newOffset.x, newOffset.y);
			onPanOffsetChanged();
		}

	}

	protected void onZoomChanged() {
		this.chartArea.onZoomChanged();
	}

	protected void onPanOffsetChanged() {
		if (this.chartArea != null) {
			this.chartArea.onPanOffsetChanged();
		}
	}

	/**
	 * Keeps each offset within the range from -(zoom - 1) times the plot size up to 0. For
	 * example, with a width of 400 and zoom 2 the zoomed width is 800, so an x of -500 becomes
	 * -400 and a positive x becomes 0.
	 */
	public Point clampTranslate(Point translate, RadSize newZoom) {
		Point newTranslate = new Point(translate.x, translate.y);
		// x
		if (newTranslate.x >= 0) {
			newTranslate.x = 0;
		} else {
			double zoomWidth = newZoom.width * (this.chartArea.getPlotArea().getLayoutSlot().width);
			if (newTranslate.x + zoomWidth < this.chartArea.getPlotArea().getLayoutSlot().width) {
				newTranslate.x = (int)(this.chartArea.getPlotArea().getLayoutSlot().width - zoomWidth);
			}
		}

		// y
		if (newTranslate.y >= 0) {
			newTranslate.y = 0;
		} else {
			double zoomHeight = newZoom.height * (this.chartArea.getPlotArea().getLayoutSlot().height);
			if (newTranslate.y + zoomHeight < this.chartArea.getPlotArea().getLayoutSlot().height) {
				newTranslate.y = (int)(this.chartArea.getPlotArea().getLayoutSlot().height - zoomHeight);
			}
		}
		return newTranslate;
	}

	public void setZoom(RadSize newZoom) {
		// Values below 1 are rejected; larger values are capped per axis, so (3, 150) with a
		// maximum of (100, 100) becomes (3, 100).
		if (newZoom.width < 1 || newZoom.height < 1) {
			throw new IllegalArgumentException("The values for both width and height must be greater than or equal to 1.");
		}
		RadSize newZoomValue = new RadSize(newZoom.width, newZoom.height);
		newZoomValue.width = Math.min(maxZoom.width, newZoomValue.width);
		newZoomValue.height = Math.min(maxZoom.height, newZoomValue.height);

		if (!newZoomValue.equals(zoom)) {
			RadSize oldZoom = new RadSize(zoom.width, zoom.height);
			zoom = new RadSize(newZoomValue.width, newZoomValue.height);
			onZoomChanged();

			// After a real change the pan is recentred, unless a deferred pan is waiting to be
			// applied.
			if (this.deferredPanOffset == null) {
				setPanOffset(translateAfterZoom(zoom, oldZoom));
			}
		}

	}

	/**
	 * Shifts the pan by half the growth of the zoomed plot so the centre stays fixed; for example,
	 * a width of 400 going from zoom 1 to 2 grows by 400, so a pan x of 0 becomes -200.
	 */
	public Point translateAfterZoom(RadSize newZoom, RadSize oldZoom) {
		double zoomedWidth = oldZoom.width * (this.chartArea.getPlotArea().getLayoutSlot().width);
		double zoomedHeight = oldZoom.height * (this.chartArea.getPlotArea().getLayoutSlot().height);

		double newZoomedWidth = newZoom.width * (this.chartArea.getPlotArea().getLayoutSlot().width);
		double newZoomedHeight = newZoom.height * (this.chartArea.getPlotArea().getLayoutSlot().height);

		double widthChange = (newZoomedWidth - zoomedWidth) / 2;
		double heightChange = (newZoomedHeight - zoomedHeight) / 2;

		return new Point((int)(panOffset.x - widthChange), (int)(panOffset.y - heightChange));
	}

	public ChartBehaviorCollection getBehaviors() {
		return this.behaviorsCache;
	}

	public ChartDataContext getDataContext(Point physicalOrigin) {
		// The tap is moved into content coordinates by adding the size of the pan, which is
		// non-positive after clamping; a tap at (50, 60) with a pan of (-200, 0) becomes (250,
		// 60).
		Point newPhysicalOrigin = new Point(physicalOrigin.x + Math.abs(panOffset.x), physicalOrigin.y + Math.abs(panOffset.y));
		// Repeated queries at the same content location reuse the cached context instead of
		// searching the series again.
		if (this.lastDataContext != null && this.lastDataContext.getTouchLocation().equals(newPhysicalOrigin)) {
			return this.lastDataContext;
		}
		Pair<List<DataPointInfo>, DataPointInfo> closestPoints = this.findClosestPoints(newPhysicalOrigin);
		this.lastDataContext = new ChartDataContext(closestPoints.first, closestPoints.second);
		this.lastDataContext.setTouchLocation(newPhysicalOrigin);
		return this.lastDataContext;
	}

	public void onBehaviorsCollectionChanging(BehaviorCollectionChangedInfo info) {
		// Maps each collection action to its attach or detach handling; a replace passes both the
		// added and the removed behavior.
		switch (info.getAction()) {
			case ADD:
				onBehaviorAdded(info.getAddedBehavior());
				break;
			case REMOVE:
				onBehaviorRemoved(info.getRemovedBehavior());
				break;
			case REPLACE:
				onBehaviorReplaced(info.getAddedBehavior(), info.getRemovedBehavior());
				break;
			case RESET:
				onBehaviorsReset();
				break;
		}
	}
}
