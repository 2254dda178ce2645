/*
 * Sync states, not yet updated or updated, with Chinese labels. AliSyncAlbumRepository filters
 * albums by this status.
 */
package cn.gallatec.resources.enums;

/**
 * 同步状态
 */
public enum SyncStatusEnum {
    /**
     * 未更新
     */
    UN_UPDATE("未更新"),
    /**
     * 已更新
     */
    UPDATED("已更新");

    String name;

    SyncStatusEnum(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the label, not UN_UPDATE or UPDATED.
     */
    @Override
    public String toString() {
        return name;
    }
}
