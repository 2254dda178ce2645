/*
 * Bundles one course with the list of its wares.
 */
package cn.gallatec.resources.vo;

import cn.gallatec.resources.entity.Course;
import cn.gallatec.resources.entity.Ware;

import java.util.List;

import lombok.Data;

/**
 * 课程及其课件
 */
@Data
public class CourseVO {
    private Course course;
    private List<Ware> wares;
}
