// Stand-in for EasyPhotos' image loading engine type, written from the app's calls: the app only
// passes one to createAlbum, and the system picker that the stand-in opens needs none.
package com.huantansheng.easyphotos.engine;

public interface ImageEngine {
}
