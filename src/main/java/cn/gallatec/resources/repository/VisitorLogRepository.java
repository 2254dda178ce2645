/*
 * Per-channel visitor counts for one day: dailyUv counts distinct uids and dailyPv counts every
 * visit row, each returning rows of count then channel. A uid that visits three times adds 3 to pv
 * and 1 to uv.
 */
package cn.gallatec.resources.repository;

import cn.gallatec.resources.data.BasicRepository;
import cn.gallatec.resources.entity.VisitorLog;

import java.util.List;

import org.springframework.data.jpa.repository.Query;

public interface VisitorLogRepository extends BasicRepository<VisitorLog> {

    /**
     * 获取日渠道uv
     * @param day
     * @return
     */
    @Query(value = "SELECT count(DISTINCT(uid)),channel FROM `visitor_log` WHERE day = ?1 GROUP BY channel",nativeQuery = true)
    List<Object[]> dailyUv(String day);

    /**
     * 获取日渠道pv
     * @param day
     * @return
     */
    @Query(value = "SELECT count(*),channel FROM `visitor_log` WHERE day = ?1 GROUP BY channel",nativeQuery = true)
    List<Object[]> dailyPv(String day);
}
