/*
 * Repository for sync videos, with a lookup of all videos in an album.
 */
package cn.gallatec.resources.repository.sync;

import cn.gallatec.resources.data.BasicRepository;
import cn.gallatec.resources.entity.sync.AliGenieSyncVideo;

import java.util.List;

public interface AliSyncVideoRepository extends BasicRepository<AliGenieSyncVideo> {
    /**
     * Derived query returning every video whose albumId matches; it returns an empty list if none
     * do.
     */
    List<AliGenieSyncVideo> findByAlbumId(Long albumId);
}
