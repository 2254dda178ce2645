/*
 * Handles courses through CourseRepository: paged listing counts first and fetches rows only for a
 * non-empty result, save stores the course as given, update requires an existing id, and lookup by
 * id reports DATA_ERROR when nothing is found.
 */
package cn.gallatec.resources.service.impl;

import cn.gallatec.resources.entity.Course;
import cn.gallatec.resources.repository.CourseRepository;
import cn.gallatec.resources.result.ApiCode;
import cn.gallatec.resources.result.ApiResult;
import cn.gallatec.resources.service.CourseService;
import cn.gallatec.resources.util.page.OnePage;

import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 课程
 */
@Service
public class CourseServiceImpl implements CourseService {

    @Autowired
    CourseRepository courseRepository;

    @Override
    public ApiResult courseList(Course course, Integer pageNo, Integer pageSize) {
        long count = courseRepository.count(course);
        OnePage onePage = new OnePage(count, pageNo, pageSize);
        if (count > 0) {
            // The query uses the offset and size held by OnePage, built from the total and the
            // requested page.
            onePage.setList(courseRepository.find(course, onePage.getStart(), onePage.getPageSize()));
        }
        return ApiResult.ok(onePage);
    }

    @Override
    public ApiResult save(Course course) {
        return ApiResult.ok(courseRepository.save(course));
    }

    @Override
    public ApiResult update(Course course) {
        // A missing id and an id with no stored course both give DATA_ERROR, so update never
        // creates a course.
        if (Objects.isNull(course.getId()) || !courseRepository.exists(course.getId())) {
            return ApiResult.error(ApiCode.DATA_ERROR);
        }
        return ApiResult.ok(courseRepository.update(course));
    }

    @Override
    public ApiResult getById(Long courseId) {
        Course course = courseRepository.find(courseId);
        if (Objects.isNull(course)) {
            return ApiResult.error(ApiCode.DATA_ERROR);
        }
        return ApiResult.ok(course);
    }
}
