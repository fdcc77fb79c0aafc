package app.callback;

import app.plugin.launcher.AppEntityLauncher;
import app.plugin.launcher.PluginLauncher;

import android.animation.Animator;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputContentInfo;

import androidx.activity.result.ActivityResultCallback;
import androidx.compose.runtime.State;
import androidx.core.app.SharedElementCallback;
import androidx.core.app.j;
import androidx.core.os.CancellationSignal;
import androidx.core.view.ContentInfoCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityManagerCompat;
import androidx.core.view.accessibility.AccessibilityViewCommand;
import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;
import androidx.leanback.widget.HorizontalLoadMoreGridView;
import androidx.leanback.widget.OnChildSelectedListener;
import androidx.media3.common.AudioAttributes;
import androidx.media3.common.DeviceInfo;
import androidx.media3.common.FlagSet;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Metadata;
import androidx.media3.common.Player;
import androidx.media3.common.SimpleBasePlayer;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.VideoSize;
import androidx.media3.common.text.Cue;
import androidx.media3.common.text.CueGroup;
import androidx.media3.common.util.Consumer;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.datasource.cache.CacheWriter;
import androidx.media3.decoder.DecoderOutputBuffer;
import androidx.media3.exoplayer.analytics.PlayerId;
import androidx.media3.exoplayer.drm.DrmSessionEventListener;
import androidx.media3.exoplayer.offline.DownloadManager;
import androidx.media3.exoplayer.offline.Downloader;
import androidx.media3.exoplayer.offline.ProgressiveDownloader;
import androidx.media3.exoplayer.scheduler.RequirementsWatcher;
import androidx.media3.exoplayer.source.BundledExtractorsAdapter;
import androidx.media3.exoplayer.source.ProgressiveMediaExtractor;
import androidx.media3.exoplayer.trackselection.ExoTrackSelection;
import androidx.media3.exoplayer.trackselection.RandomTrackSelection;
import androidx.media3.exoplayer.trackselection.TrackSelectionUtil;
import androidx.media3.exoplayer.video.VideoFrameReleaseHelper;
import androidx.media3.extractor.BinarySearchSeeker;
import androidx.media3.extractor.ExtractorsFactory;
import androidx.media3.extractor.FlacStreamMetadata;

import com.google.android.material.animation.AnimatableView;
import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.android.material.canvas.CanvasCompat;
import com.google.android.material.carousel.MaskableFrameLayout;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.search.SearchBar;

import decoder.DecodedOutputBuffer;
import decoder.OutputBufferDecoder;

import java.util.List;

import kotlin.jvm.functions.Function1;

import location.LocationRequestListener;

import timeout.TimeoutRunnable;

import tv.huan.plugin.loader.StartAppException;
import tv.huan.plugin.loader.entity.OpenAppEntity;

/**
 * Shared adapter for many callback interfaces; {@code kind} selects the behaviour
 * where one method serves several callers.
 */
public final class CallbackAdapter implements
        PluginLauncher.Opener,
        ActivityResultCallback,
        SharedElementCallback.OnSharedElementsReadyListener,
        CancellationSignal.OnCancelListener,
        InputConnectionCompat.OnCommitContentListener,
        OnChildSelectedListener,
        ListenerSet.IterationFinishedEvent,
        ListenerSet.Event,
        Consumer,
        RequirementsWatcher.Listener,
        CacheWriter.ProgressListener,
        ProgressiveMediaExtractor.Factory,
        TrackSelectionUtil.AdaptiveTrackSelectionFactory,
        VideoFrameReleaseHelper.DisplayHelper.Listener,
        BinarySearchSeeker.SeekTimestampConverter,
        DecoderOutputBuffer.Owner,
        AccessibilityViewCommand,
        CanvasCompat.CanvasOperation,
        AccessibilityManagerCompat.TouchExplorationStateChangeListener,
        AnimatableView.Listener {

    /**
     * Selects which branch runs in methods that serve several callers; target is cast to a
     * different type per kind, so a kind paired with the wrong target type fails with
     * ClassCastException.
     */
    public final int kind;
    public final Object target;

    public CallbackAdapter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Every kind takes the same path: target must be an Exception, and it is reported as a DRM
     * session manager error to the dispatcher passed in.
     */
    @Override
    public final void accept(Object t) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            default:
                Exception error = (Exception) target;
                ((DrmSessionEventListener.EventDispatcher) t).drmSessionManagerError(error);
        }
    }

    @Override
    public final boolean check() throws StartAppException {
        int kind = this.kind;
        Object target = this.target;
        // Kind 0 launches an OpenAppEntity; any other kind treats target as an Intent.
        switch (kind) {
            case 0:
                OpenAppEntity entity = (OpenAppEntity) target;
                return AppEntityLauncher.launch(entity);
            default:
                return PluginLauncher.launchIntent(((Intent) target));
        }
    }

    @Override
    public final ExoTrackSelection createAdaptiveTrackSelection(
            ExoTrackSelection.Definition definition) {
        int kind = this.kind;
        Object target = this.target;
        // Every kind builds a RandomTrackSelection, so target must be a
        // RandomTrackSelection.Factory.
        switch (kind) {
            default:
                RandomTrackSelection.Factory factory = (RandomTrackSelection.Factory) target;
                // Throws NullPointerException here if the factory is null, before any selection is
                // built.
                factory.getClass();
                return new RandomTrackSelection(definition.group, definition.tracks, definition.type, factory.a);
        }
    }

    @Override
    public final ProgressiveMediaExtractor createProgressiveMediaExtractor(PlayerId playerId) {
        // Ignores kind and playerId; each call wraps the same ExtractorsFactory in a new adapter.
        return new BundledExtractorsAdapter((ExtractorsFactory) target);
    }

    @Override
    public final void invoke(Object t) {
        int kind = this.kind;
        Object target = this.target;
        // Kinds 8 to 15 each deliver one listener event with target as its payload; any other kind
        // is treated as a DeviceInfo change.
        switch (kind) {
            case 8: {
                Player.Listener listener = (Player.Listener) t;
                int ignored = androidx.media3.exoplayer.c_2.x0;
                listener.onMediaMetadataChanged((MediaMetadata) target);
                return;
            }
            case 9: {
                Player.Listener listener2 = (Player.Listener) t;
                int ignored = androidx.media3.exoplayer.c_2.x0;
                listener2.onAudioAttributesChanged((AudioAttributes) target);
                return;
            }
            case 10: {
                Player.Listener listener3 = (Player.Listener) t;
                int ignored = androidx.media3.exoplayer.c_2.x0;
                listener3.onTrackSelectionParametersChanged((TrackSelectionParameters) target);
                return;
            }
            case 11:
                Player.Listener listener4 = (Player.Listener) t;
                listener4.onCues((CueGroup) target);
                return;
            case 12:
                // Unlike the other cases, the metadata is read from the state object when the
                // event is delivered, not when this adapter was built.
                androidx.media3.exoplayer.a state = (androidx.media3.exoplayer.a) target;
                Player.Listener stateListener = (Player.Listener) t;
                stateListener.onMediaMetadataChanged(state.a.P);
                return;
            case 13:
                Player.Listener listener5 = (Player.Listener) t;
                listener5.onMetadata((Metadata) target);
                return;
            case 14:
                Player.Listener listener6 = (Player.Listener) t;
                listener6.onCues((List<Cue>) target);
                return;
            case 15:
                Player.Listener listener7 = (Player.Listener) t;
                listener7.onVideoSizeChanged((VideoSize) target);
                return;
            default:
                Player.Listener listener8 = (Player.Listener) t;
                listener8.onDeviceInfoChanged((DeviceInfo) target);
                return;
        }
    }

    /**
     * The function is fetched from the State at delivery time, so the result goes to whatever
     * function the State holds then, not when the callback was registered.
     */
    @Override
    public final void onActivityResult(Object obj) {
        ((Function1) ((State) this.target).getValue()).invoke(obj);
    }

    @Override
    public final void onAnimationEnd() {
        ((Animator) this.target).start();
    }

    /**
     * Only the first cancel tears down. The flag is tested and set under the listener's lock so
     * that concurrent calls cannot both proceed. The teardown after it runs outside the lock.
     */
    @Override
    public final void onCancel() {
        LocationRequestListener listener = (LocationRequestListener) this.target;
        synchronized (listener) {
            if (listener.cancelled) {
                return;
            }
            listener.cancelled = true;
        }
        listener.callback = null;
        listener.locationManager.removeUpdates(listener);
        // Cleared so a pending timeout cannot fire after cancellation; a null runnable means no
        // timeout is pending.
        TimeoutRunnable timeout = listener.timeoutRunnable;
        if (timeout != null) {
            listener.handler.removeCallbacks(timeout);
            listener.timeoutRunnable = null;
        }
    }

    @Override
    public final void onChildSelected(ViewGroup viewGroup, View view, int position, long id) {
        HorizontalLoadMoreGridView horizontalLoadMoreGridView = (HorizontalLoadMoreGridView) this.target;
        int ignored = HorizontalLoadMoreGridView.l1;
        // More data is loaded only when the selected child is in the rightmost column; other
        // selections do nothing.
        if (horizontalLoadMoreGridView.isFocusOnRightmostColumn(view, position)) {
            horizontalLoadMoreGridView.loadMoreData();
        }
    }

    @Override
    public final boolean onCommitContent(InputContentInfoCompat inputContentInfoCompat, int flags, Bundle bundle) {
        View view = (View) this.target;
        boolean received = false;
        // The read-permission grant flag is honoured only on API 25 and later; if
        // requestPermission fails, nothing is delivered and false is returned.
        if (Build.VERSION.SDK_INT >= 25 && (flags & 1) != 0) {
            try {
                inputContentInfoCompat.requestPermission();
            } catch (Exception exception) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", exception);
                return false;
            }
            InputContentInfo inputContentInfo = (InputContentInfo) inputContentInfoCompat.unwrap();
            // The caller's bundle is copied rather than modified before the content info is added
            // to it.
            if (bundle == null) {
                bundle = new Bundle();
            } else {
                bundle = new Bundle(bundle);
            }
            bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", inputContentInfo);
        }
        // Source 2 marks the content as coming from an input method. The commit counts as handled
        // only when the view consumed all of it, which performReceiveContent signals by returning
        // null.
        if (ViewCompat.performReceiveContent(view, new ContentInfoCompat.Builder(new ClipData(inputContentInfoCompat.getDescription(), new ClipData.Item(inputContentInfoCompat.getContentUri())), 2).setLinkUri(inputContentInfoCompat.getLinkUri()).setExtras(bundle).build()) == null) {
            received = true;
        }
        return received;
    }

    @Override
    public final void onDefaultDisplayChanged(Display display) {
        VideoFrameReleaseHelper videoFrameReleaseHelper = (VideoFrameReleaseHelper) this.target;
        videoFrameReleaseHelper.getClass();
        // Starts as the media3 unset-time value, which both fields keep when the display is null.
        long offset = -9223372036854775807L;
        if (display != null) {
            // Frame period in nanoseconds; the offset is 80% of it. For example, at 60 Hz: k =
            // 16,666,666 and l = 13,333,332.
            long refreshRate = (long) ((1.0E9d / ((double) display.getRefreshRate())));
            videoFrameReleaseHelper.k = refreshRate;
            offset = (refreshRate * 80) / 100;
        } else {
            androidx.media3.common.util.Log.w("VideoFrameReleaseHelper", "Unable to query display refresh rate");
            videoFrameReleaseHelper.k = -9223372036854775807L;
        }
        videoFrameReleaseHelper.l = offset;
    }

    @Override
    public final void onProgress(long requestLength, long bytesCached, long newBytesCached) {
        // Progress is dropped when the downloader has no listener.
        Downloader.ProgressListener progressListener = ((ProgressiveDownloader) this.target).f;
        if (progressListener != null) {
            float percent = -1.0f;
            // An unknown (-1) or zero length yields -1 instead of dividing by it. For example, 250
            // of 1000 bytes gives 25.0.
            if (!(requestLength == -1 || requestLength == 0)) {
                percent = (((float) bytesCached) * 100.0f) / ((float) requestLength);
            }
            progressListener.onProgress(requestLength, bytesCached, percent);
        }
    }

    @Override
    public final void onRequirementsStateChanged(RequirementsWatcher requirementsWatcher, int notMetRequirements) {
        DownloadManager downloadManager = (DownloadManager) this.target;
        int ignored = DownloadManager.DEFAULT_MAX_PARALLEL_DOWNLOADS;
        downloadManager.b(requirementsWatcher, notMetRequirements);
    }

    @Override
    public final void onSharedElementsReady() {
        android.app.SharedElementCallback.OnSharedElementsReadyListener listener =
                (android.app.SharedElementCallback.OnSharedElementsReadyListener) this.target;
        int ignored = j.b;
        androidx.core.app.e.a(listener);
    }

    @Override
    public final void onTouchExplorationStateChanged(boolean enabled) {
        // While touch exploration is enabled, the bar can take focus in touch mode; it loses that
        // when exploration is turned off.
        View searchBar = (SearchBar) this.target;
        int ignored = SearchBar.m0;
        searchBar.setFocusableInTouchMode(enabled);
    }

    @Override
    public final boolean perform(View view, AccessibilityViewCommand.CommandArguments commandArguments) {
        BottomSheetDragHandleView dragHandleView = (BottomSheetDragHandleView) this.target;
        int ignored = BottomSheetDragHandleView.m;
        return dragHandleView.a();
    }

    @Override
    public final void releaseOutputBuffer(DecoderOutputBuffer decoderOutputBuffer) {
        ((OutputBufferDecoder) this.target).releaseOutputBuffer((DecodedOutputBuffer) decoderOutputBuffer);
    }

    @Override
    public final void run(Canvas canvas) {
        int kind = this.kind;
        Object target = this.target;
        // Kind 26 draws through the MaskableFrameLayout; any other kind draws through the
        // NavigationView.
        switch (kind) {
            case 26:
                MaskableFrameLayout.a((MaskableFrameLayout) target, canvas);
                return;
            default:
                NavigationView.a((NavigationView) target, canvas);
                return;
        }
    }

    @Override
    public final long timeUsToTargetTime(long timeUs) {
        // The seeker searches by FLAC sample number, so a time in microseconds is converted to the
        // sample at that time.
        return ((FlacStreamMetadata) this.target).getSampleNumber(timeUs);
    }

    @Override
    public final void invoke(Object obj, FlagSet flagSet) {
        // Each call wraps the flag set in a new Events object and reports the same player.
        SimpleBasePlayer simpleBasePlayer = (SimpleBasePlayer) this.target;
        ((Player.Listener) obj).onEvents(simpleBasePlayer, new Player.Events(flagSet));
    }
}
