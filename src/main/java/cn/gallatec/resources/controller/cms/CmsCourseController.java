/*
 * Serves course administration under /cms/course. Paged listing, create, update and lookup by id
 * go to the course service. An upload endpoint hands a spreadsheet to a static import helper,
 * together with a channel id and a category taken from form fields.
 */
package cn.gallatec.resources.controller.cms;

import cn.gallatec.resources.entity.Course;
import cn.gallatec.resources.result.ApiResult;
import cn.gallatec.resources.service.CourseService;
import cn.gallatec.resources.util.excel.service.StuService;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.MultipartHttpServletRequest;

@RestController
@RequestMapping("/cms/course")
public class CmsCourseController {
    @Autowired
    CourseService courseService;

    @GetMapping
    public ApiResult list(Course course, Integer pageNo, Integer pageSize){
        return courseService.courseList(course, pageNo, pageSize);
    }

    @PostMapping
    public ApiResult save(@RequestBody Course course){
        return courseService.save(course);
    }

    @PutMapping
    public ApiResult update(@RequestBody Course course){
        return courseService.update(course);
    }

    @GetMapping("/{courseId}")
    public ApiResult getById(@PathVariable(name = "courseId") Long courseId){
        return courseService.getById(courseId);
    }


    /**
     * Expects a multipart form with a "file" part and "channel" and "category" fields. It returns
     * ok as soon as the static import call returns and reads no result from it.
     */
    @PostMapping(value = "/excel")
    public ApiResult excel (HttpServletRequest request) {
        // The cast throws ClassCastException when the request is not multipart, so a plain form
        // post fails before any import begins.
        MultipartHttpServletRequest multipartRequest = (MultipartHttpServletRequest) request;
        MultipartFile file = multipartRequest.getFile("file");
        // The channel arrives as text and is converted with Integer.parseInt below, so a missing
        // field (null) or a value such as "abc" throws NumberFormatException and no import
        // happens.
        String channelId = multipartRequest.getParameter("channel");
        String category = multipartRequest.getParameter("category");
        System.out.println("channelId:"+channelId+"-------category:---"+category);
        // The import is a static call on StuService, not a method on an injected bean.
        StuService.getAllByExcel1(file,Integer.parseInt(channelId),category);
        return ApiResult.ok();
    }
}
