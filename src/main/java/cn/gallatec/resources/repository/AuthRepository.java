/*
 * Spring Data JPA access to Auth records by uid, channel code and package id. userBuyCount counts
 * each listed uid once, however many auth rows it has, when any of its rows has end_time at or
 * after the given time.
 */
package cn.gallatec.resources.repository;

import cn.gallatec.resources.data.BasicRepository;
import cn.gallatec.resources.entity.Auth;

import java.util.Date;
import java.util.List;

import org.springframework.data.jpa.repository.Query;

public interface AuthRepository extends BasicRepository<Auth> {
    Auth findByUid(String uid);
    Auth findByUidAndChannelCode(String uid,String channelCode);

    Auth findByUidAndChannelCodeAndPid(String uid, String channelCode, Long pid);

    /**
     * 获取指定时间仍在授权期内的用户uid数量
     * @param uids
     * @param endTime
     * @return
     */
    @Query(value = "SELECT COUNT(DISTINCT(uid)) FROM `auth` WHERE uid IN ?1 AND end_time >= ?2",nativeQuery = true)
    Long userBuyCount(List<String> uids, Date endTime);
}
