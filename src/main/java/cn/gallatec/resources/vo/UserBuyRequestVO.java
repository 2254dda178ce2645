/*
 * Carries the user ids to check and the moment at which they must still be authorised.
 */
package cn.gallatec.resources.vo;

import java.util.Date;
import java.util.List;

import lombok.Data;

/**
 * 统计指定时间仍在授权期内的用户数的参数
 */
@Data
public class UserBuyRequestVO {
    private List<String> uids;
    private Date endTime;
}
