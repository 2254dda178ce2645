/*
 * Reads daily report rows over a day range or a single day, optionally narrowed to a channel or
 * package, ordered by day and then by channel code where several channels come back.
 */
package cn.gallatec.resources.repository;

import cn.gallatec.resources.data.BasicRepository;
import cn.gallatec.resources.entity.DailyReport;

import java.util.List;

import org.springframework.data.jpa.repository.Query;

public interface DailyReportRepository extends BasicRepository<DailyReport> {
    /**
     * BETWEEN includes both ends, so the start and end days themselves are returned.
     */
    @Query(value = "select * from daily_report where channel_code = ?1 and day between ?2 and ?3 order by day asc ",nativeQuery = true)
    List<DailyReport> findStatistics(String channel, String start,String end);

    /**
     * All channels over the range, ordered by day and then channel code.
     */
    @Query(value = "select * from daily_report where  day between ?1 and ?2 order by day asc,channel_code asc ",nativeQuery = true)
    List<DailyReport> findStatisticsByTime(String start, String end);

    List<DailyReport> findByDayOrderByChannelCodeAsc(String day);

    /**
     * packageId is passed as a String here but as a Long in the derived lookup below.
     */
    @Query(value = "select * from daily_report where channel_code = ?1 and day between ?2 and ?3 and package_id = ?4 order by day asc ",nativeQuery = true)
    List<DailyReport> findStatisticsByPackageId(String channel, String start, String end, String packageId);

    @Query(value = "select * from daily_report where  day between ?1 and ?2 AND package_id = ?3 order by day asc,channel_code asc ",nativeQuery = true)
    List<DailyReport> findStatisticsByTimeAndPackageId(String start, String end, String packageId);

    List<DailyReport> findByDayAndPackageIdOrderByChannelCodeAsc(String day, Long packageId);
}
