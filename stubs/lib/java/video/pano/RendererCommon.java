// Plain stand-in for the Pano RTC SDK (a video-call SDK with its servers and devices), written
// from the project's calls so that its code runs; it is not the SDK itself.
package video.pano;

/**
 * Renderer helper types of the SDK's video layer.
 */
public class RendererCommon {

    /**
     * Frame events of a video view. This stand-in carries no media, so no frame is ever
     * rendered and these are never called.
     */
    public interface RendererEvents {
        void onFirstFrameRendered();

        void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation);
    }
}
