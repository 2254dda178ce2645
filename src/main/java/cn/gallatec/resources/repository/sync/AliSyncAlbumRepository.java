/*
 * Repository for sync albums, adding a lookup by sync status on top of BasicRepository.
 */
package cn.gallatec.resources.repository.sync;

import cn.gallatec.resources.data.BasicRepository;
import cn.gallatec.resources.entity.sync.AliGenieSyncAlbum;
import cn.gallatec.resources.enums.SyncStatusEnum;

import java.util.List;

public interface AliSyncAlbumRepository extends BasicRepository<AliGenieSyncAlbum> {
    /**
     * Spring Data derives this query from the method name: every album whose status equals the
     * argument.
     */
    List<AliGenieSyncAlbum> findByStatus(SyncStatusEnum status);
}
