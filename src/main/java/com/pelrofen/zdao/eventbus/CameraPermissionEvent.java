package com.pelrofen.zdao.eventbus;

/**
 * Asks the home screen to request the camera permission and open the QR scanner.
 */
public class CameraPermissionEvent {
}
