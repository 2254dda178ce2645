/*
 * Carries the signed channel code with either one ware id or several ids.
 */
package cn.gallatec.resources.vo;

import lombok.Data;

/**
 * 对外查询课件的参数
 */
@Data
public class WareVO {
    private String sign;
    private String channelCode;
    private Long resourceId;
    /**
     * 逗号分隔的课件id
     */
    private String resourceIds;
}
