/*
 * Lists the wares of one course, or of several courses sorted by their sort field, optionally only
 * those with a given status.
 */
package cn.gallatec.resources.repository;

import cn.gallatec.resources.data.BasicRepository;
import cn.gallatec.resources.entity.Ware;
import cn.gallatec.resources.enums.BaseStatusEnum;

import java.util.List;

public interface WareRepository extends BasicRepository<Ware> {
    List<Ware> findByCourseId(Long courseId);

    List<Ware> findByCourseIdInOrderBySortAsc(List<Long> courseId);

    List<Ware> findByStatusAndCourseIdInOrderBySortAsc(BaseStatusEnum status, List<Long> courseId);
}
