/*
 * Service contract for courses: paged listing filtered by an example course, creation, update and
 * lookup by id.
 */
package cn.gallatec.resources.service;

import cn.gallatec.resources.entity.Course;
import cn.gallatec.resources.result.ApiResult;

/**
 * 课程
 */
public interface CourseService {

    ApiResult courseList(Course course, Integer pageNo, Integer pageSize);

    ApiResult save(Course course);

    ApiResult update(Course course);

    ApiResult getById(Long courseId);
}
