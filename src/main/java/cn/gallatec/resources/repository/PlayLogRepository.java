/*
 * Play log statistics for one play date, per package: dailyPv counts rows with a non-null uid,
 * dailyUv counts distinct uids, and each returns rows of count then package_id. dailyUser lists
 * the distinct uids who played one package that day. A user who played twice adds 2 to dailyPv and
 * 1 to dailyUv.
 */
package cn.gallatec.resources.repository;

import cn.gallatec.resources.data.BasicRepository;
import cn.gallatec.resources.entity.PlayLog;

import java.util.List;

import org.springframework.data.jpa.repository.Query;

public interface PlayLogRepository extends BasicRepository<PlayLog> {

    /**
     * 获取日访问量，按包分组
     * @param playDate
     * @return
     */
    @Query(value = "SELECT count(uid),package_id FROM `play_log` WHERE play_date = ?1 GROUP BY package_id",nativeQuery = true)
    List<Object[]> dailyPv(String playDate);

    /**
     * 获取日访问用户量，按包分组
     * @param playDate
     * @return
     */
    @Query(value = "SELECT count(DISTINCT(uid)),package_id FROM `play_log` WHERE play_date = ?1 GROUP BY package_id",nativeQuery = true)
    List<Object[]> dailyUv(String playDate);

    /**
     * 获取指定日期和包id的访问用户数据
     * @param playDate
     * @param packageId
     * @return
     */
    @Query(value = "SELECT DISTINCT(uid) FROM `play_log` WHERE play_date = ?1 AND package_id = ?2",nativeQuery = true)
    List<String> dailyUser(String playDate, String packageId);
}
