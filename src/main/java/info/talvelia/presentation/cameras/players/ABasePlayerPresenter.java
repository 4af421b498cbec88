/*
 * Base presenter for camera players that keeps the current camera's playback state and stores
 * per-camera preferences keyed by camera id. setCamera resets the stream timer, sign start time
 * and retry counter, and pushes the saved video-size flag to the view. Subclasses supply stream
 * and screenshot names and user messages. A screenshot is written on a background thread, after a
 * storage permission request when the context is an ARequestActivity that lacks it; on success a
 * message is posted back through the main-thread handler.
 */
package info.talvelia.presentation.cameras.players;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import info.talvelia.common.filemanager.ImageDownloader;
import info.talvelia.common.utils.StorageUtils;
import info.talvelia.domain.models.data.Camera;
import info.talvelia.domain.repositories.cameras.ICameraRepository;
import info.talvelia.presentation.cameras.detail.common.IScreenshotFolderManager;
import info.talvelia.presentation.common.ABasePresenter;
import info.talvelia.presentation.common.PermissionsChecker;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import soft.eac.appmvptemplate.common.IOnRequestPermissionsResultListener;
import soft.eac.appmvptemplate.views.ARequestActivity;

public abstract class ABasePlayerPresenter<V extends IPlayerView> extends ABasePresenter<V> {


    protected static final int MAX_TRIES = 5;
    /**
     * Request code that ties the permission result to the request made in saveScreenshot; the
     * listener ignores every other code.
     */
    private static final int REQUEST_SAVE_SCREENSHOT = 333;
    /**
     * Bound to the main looper so that work finished on the screenshot thread can update the view.
     */
    protected final Handler handler = new Handler(Looper.getMainLooper());

    protected SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss", Locale.US);
    protected ISurfaceProvider surfaceProvider;
    protected Camera camera;
    protected long startSignLiveTime;
    protected AtomicInteger tries;
    protected volatile int state;
    protected volatile String currentStreamURL;
    protected long statTimeOpenStream;
    protected ICameraRepository cameraRepository;
    protected IScreenshotFolderManager screenshotFolderManager;
    protected boolean isStateSizeVideo;

    public ABasePlayerPresenter(ICameraRepository cameraRepository,
                                IScreenshotFolderManager screenshotFolderManager) {
        this.cameraRepository = cameraRepository;
        this.screenshotFolderManager = screenshotFolderManager;
    }

    public void setCamera(Camera camera) {
        // A null camera only shows an error; the fields below are still reset, and camera becomes
        // null.
        if (camera == null)
            getViewState().showVideoError();
        else
            setVideoSize(camera);

        statTimeOpenStream = 0;
        this.camera = camera;

        startSignLiveTime = System.currentTimeMillis() / 1000;
        // A fresh counter for each camera, so retries counted for a previous camera do not carry
        // over.
        tries = new AtomicInteger(0);
    }

    public Camera getCamera() {
        return camera;
    }

    /**
     * The in-memory flag changes even when there is no camera or id, in which case nothing is
     * persisted.
     */
    public void sendStateSizeVideoToCache(boolean isStateSizeVideo) {
        setStateSizeVideo(isStateSizeVideo);

        String id = null;
        if (camera != null)
            id = camera.getCamId();

        if (id == null) {
            return;
        }

        StorageUtils.INSTANCE.saveRealSize(id, isStateSizeVideo);
    }

    public void setSurfaceProvider(ISurfaceProvider surfaceProvider) {
        this.surfaceProvider = surfaceProvider;
    }

    public void saveScreenshot(final Context context, final Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }

        boolean haveExternalPermission = false;
        ARequestActivity mActivity = null;

        // Only an ARequestActivity can run the permission request; any other context skips the
        // check and saves directly.
        if (context instanceof ARequestActivity) {
            mActivity = (ARequestActivity) context;
            haveExternalPermission = PermissionsChecker.isExtStoragePermissionGranted(mActivity);
        }

        if (!haveExternalPermission && mActivity != null) {
            final ARequestActivity activity = mActivity;
            mActivity.addListener((IOnRequestPermissionsResultListener) (requestCode, permissions, grantResults) -> {
                // Returning false leaves results for other request codes to other listeners.
                if (requestCode != REQUEST_SAVE_SCREENSHOT) return false;

                // An interrupted permission request delivers no results
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getSaveImageThread(context, bitmap).start();
                } else {
                    showSomeMessage("Нет прав доступа");
                }
                // Removes every listener on the activity, not only this one, so this callback is
                // not run again by a later result.
                activity.clearOnRequestPermissionsResultListeners();
                return true;
            });
            mActivity.runRequestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, REQUEST_SAVE_SCREENSHOT);
        } else
            getSaveImageThread(context, bitmap).start();
    }

    /**
     * Only stores the setting, and only when needToSave is true; nothing here changes playback.
     */
    public synchronized void setEnabledMute(boolean enabledMute, boolean needToSave) {
        if (needToSave)
            saveMuteSound(enabledMute);
    }

    /**
     * Compares whole seconds elapsed since setCamera with the camera's sign lifetime; e.g. if the
     * camera was set at 1000 s with a lifetime of 300, the sign is invalid from 1300 s on,
     * boundary included.
     */
    protected boolean signIsNotValid(){
        return (System.currentTimeMillis() / 1000 - startSignLiveTime) >= camera.getSignLiveTime();
    }

    protected abstract String getStreamName(Camera camera);

    /**
     * A null camera or missing id throws instead of falling back to a default; otherwise it
     * returns the stored real-size flag.
     */
    protected boolean isRealSize(Camera camera) {
        String id = getCamId(camera);
        if (id == null) {
            throw new IllegalArgumentException("Camera id not found");
        }

        return StorageUtils.INSTANCE.isRealSize(id);
    }

    private void saveMuteSound(boolean enabledMute) {
        String id = getCamId(camera);
        if (id != null)
            StorageUtils.INSTANCE.saveMuteSound(id, enabledMute);
    }

    /**
     * Returned unstarted, so the caller starts it. A failed save or a null context shows nothing.
     * On success the view call is posted to the main handler, because this code runs off the main
     * thread.
     */
    private Thread getSaveImageThread(final Context context, final Bitmap bitmap) {
        return new Thread(() -> {
            if (context != null) {
                ImageDownloader imageDownloader = new ImageDownloader();
                String fileName = getScreenshotName() + ".jpg";
                if (imageDownloader.saveImage(context, bitmap, getScreenshotFolderName(), fileName)) {
                    handler.post(() ->
                            getViewState().showScreenshotMessage(fileName, getScreenshotFolderName(), imageDownloader));
                }
            }
        });
    }

    /**
     * A non-null camera without an id throws here, so setCamera stops before its fields are reset.
     */
    private void setVideoSize(Camera camera) {
        String id = getCamId(camera);
        if (id == null) {
            throw new IllegalArgumentException("Camera id not found");
        }

        boolean isRealSizeVideo = StorageUtils.INSTANCE.isRealSize(id);
        getViewState().setRealVideoSize(isRealSizeVideo);
        setStateSizeVideo(isRealSizeVideo);
    }

    private void setStateSizeVideo(boolean stateSizeVideo) {
        this.isStateSizeVideo = stateSizeVideo;
    }

    /**
     * Null-safe id lookup shared by the storage helpers.
     */
    private String getCamId(Camera camera) {
        return camera != null ? camera.getCamId() : null;
    }

    public abstract String getScreenshotName();

    public abstract String getScreenshotFolderName();

    public abstract void showSomeMessage(String message);
}
