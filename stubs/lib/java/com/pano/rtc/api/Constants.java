// Plain stand-in for the Pano RTC SDK (a video-call SDK with its servers and devices), written
// from the project's calls so that its code runs; it is not the SDK itself.
package com.pano.rtc.api;

/**
 * Result codes and enum types of the SDK. The types named only by callbacks that this stand-in
 * never raises (other users, devices, failover, documents) hold no values.
 */
public class Constants {

    public enum QResult {
        OK,
        Failed,
        InvalidArgs,
        InvalidState
    }

    public enum VideoProfileType {
        Lowest,
        Low,
        Standard,
        HD720P,
        HD1080P
    }

    public enum WBRoleType {
        Admin,
        Viewer
    }

    public enum WBToolType {
        Select,
        Path,
        Delete,
        Text
    }

    public enum WBSnapshotMode {
        All
    }

    public enum FailoverState {}

    public enum UserLeaveReason {}

    public enum MediaSubscribeResult {}

    public enum AudioDeviceType {}

    public enum AudioDeviceState {}

    public enum VideoDeviceType {}

    public enum VideoDeviceState {}

    public enum WBImageState {}
}
