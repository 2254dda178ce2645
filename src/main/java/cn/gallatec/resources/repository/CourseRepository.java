/*
 * Course queries: a native keyword search excluding given ids, paged with LIMIT and matched by a
 * count query, plus derived lookups by channel, version, type, status and modification time.
 */
package cn.gallatec.resources.repository;

import cn.gallatec.resources.data.BasicRepository;
import cn.gallatec.resources.entity.Course;
import cn.gallatec.resources.enums.BaseStatusEnum;
import cn.gallatec.resources.enums.CourseTypeEnum;

import java.util.Date;
import java.util.List;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface CourseRepository extends BasicRepository<Course> {
    /**
     * Spring Data wraps key in %, so any title or code containing it matches; LIMIT start,pageSize
     * skips start rows, so start 20 and pageSize 10 return rows 21 to 30.
     */
    @Query(value = "select * from course where id not in :ids and (title like %:key% or code like %:key%) limit :start,:pageSize",nativeQuery = true)
    List<Course> findByIdNotIn(@Param("ids") List<Long> ids, @Param("key") String key, @Param("start") long start,@Param("pageSize") int pageSize);

    /**
     * Same filter without LIMIT, giving the total for paging.
     */
    @Query(value = "select count(*) from course where id not in :ids and (title like %:key% or code like %:key%)",nativeQuery = true)
    Long findByIdNotInCount(@Param("ids") List<Long> ids, @Param("key") String key);

    List<Course> findByChannelIdAndVersions(Long channelId, String versions);

    List<Course> findByChannelIdAndTypeAndGmtModifiedGreaterThanEqual(Long channelId, CourseTypeEnum type, Date gmtModified);

    List<Course> findByChannelIdAndTypeAndStatusAndGmtModifiedGreaterThanEqual(Long channelId, CourseTypeEnum type, BaseStatusEnum status, Date gmtModified);
}
