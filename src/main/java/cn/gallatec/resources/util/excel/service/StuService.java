/*
 * Imports courses and wares from every sheet of an uploaded workbook, creating or updating rows
 * through the two repositories. Rows are read top to bottom within each sheet. A row with any of
 * its first three course cells filled saves a course, and that saved course stays current for the
 * ware cells of the following rows until the next course row. Every imported course is given the
 * same channel id and category from the arguments.
 */
package cn.gallatec.resources.util.excel.service;

import cn.gallatec.resources.data.BasicRepository;
import cn.gallatec.resources.entity.Course;
import cn.gallatec.resources.entity.Ware;
import cn.gallatec.resources.enums.CourseContinuityEnum;
import cn.gallatec.resources.enums.CourseTemplateEnum;
import cn.gallatec.resources.enums.TopicCategoryEnum;
import cn.gallatec.resources.enums.WareFreeEnum;
import cn.gallatec.resources.repository.CourseRepository;
import cn.gallatec.resources.repository.WareRepository;
import cn.gallatec.resources.util.ExcelUtil;

import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.web.multipart.MultipartFile;

/**
 * 从Excel导入渠道的课程和课件，格式与渠道导出的相同：第0行为标题，课程占其块的第一行（0-8列），
 * 块中每行一个课件（9-16列）。调用是静态的，仓库由Spring创建本组件时设入静态字段。
 */
@Component
public class StuService {

    /**
     * Static so that the static import method can reach them; they stay null until Spring has
     * built this component.
     */
    private static CourseRepository courseRepository;
    private static WareRepository wareRepository;

    @Autowired
    public StuService(CourseRepository courseRepository, WareRepository wareRepository) {
        StuService.courseRepository = courseRepository;
        StuService.wareRepository = wareRepository;
    }

    public static void getAllByExcel1(MultipartFile file, int channelId, String category) {
        Workbook workbook = ExcelUtil.getWorkbook(file);
        for (int s = 0; s < workbook.getNumberOfSheets(); s++) {
            Sheet sheet = workbook.getSheetAt(s);
            // Reset for each sheet, so ware rows above the first course row of a sheet are
            // skipped.
            Course course = null;
            // getLastRowNum is inclusive, and starting at 1 leaves row 0 out.
            for (int i = 1; i <= sheet.getLastRowNum(); i++) {
                Row row = sheet.getRow(i);
                if (row == null) {
                    continue;
                }
                // 课程单元格为空的行属于上面的课程
                if (StringUtils.isNotBlank(cell(row, 0)) || StringUtils.isNotBlank(cell(row, 1)) || StringUtils.isNotBlank(cell(row, 2))) {
                    // An existing course has every field below overwritten from this row, whatever
                    // the cells hold.
                    course = findOrNew(courseRepository, cell(row, 0), new Course());
                    course.setCode(cell(row, 1));
                    course.setTitle(cell(row, 2));
                    course.setKeyWords(cell(row, 3));
                    course.setIconImg(cell(row, 4));
                    course.setDescription(cell(row, 5));
                    course.setTemplate(byName(CourseTemplateEnum.values(), cell(row, 6)));
                    course.setContinuity(byName(CourseContinuityEnum.values(), cell(row, 7)));
                    course.setWareNum(toInteger(cell(row, 8)));
                    course.setChannelId((long) channelId);
                    course.setCategory(TopicCategoryEnum.getByNameWithDefault(category));
                    // Keeps the saved instance so that course.getId() below holds the id of a
                    // newly created row.
                    course = courseRepository.save(course);
                }
                // A ware needs a current course and at least one of cells 9 to 11 filled.
                if (course == null || (StringUtils.isBlank(cell(row, 9)) && StringUtils.isBlank(cell(row, 10)) && StringUtils.isBlank(cell(row, 11)))) {
                    continue;
                }
                Ware ware = findOrNew(wareRepository, cell(row, 9), new Ware());
                // Even a ware found by its id is moved to the current course.
                ware.setCourseId(course.getId());
                ware.setCode(cell(row, 10));
                ware.setTitle(cell(row, 11));
                ware.setSort(toInteger(cell(row, 12)));
                ware.setTotalSecond(toInteger(cell(row, 13)));
                ware.setTotalTime(cell(row, 14));
                ware.setIsFree(byName(WareFreeEnum.values(), cell(row, 15)));
                ware.setIconImg(cell(row, 16));
                wareRepository.save(ware);
            }
        }
    }

    private static String cell(Row row, int column) {
        return ExcelUtil.getCell(row.getCell(column));
    }

    /**
     * 按id单元格取已保存的行，单元格为空或无此行时用新建的
     */
    private static <T> T findOrNew(BasicRepository<T> repository, String id, T created) {
        // createLong turns "15" into 15L and throws NumberFormatException on text such as "abc";
        // the caller builds created before the lookup, so that object is discarded when a row is
        // found.
        T found = StringUtils.isBlank(id) ? null : repository.find(NumberUtils.createLong(id));
        return Objects.nonNull(found) ? found : created;
    }

    private static Integer toInteger(String text) {
        // createInteger decodes the way Integer.decode does: "12" gives 12 and "010" gives 8,
        // while unparsable text throws NumberFormatException out of the import.
        return StringUtils.isBlank(text) ? null : NumberUtils.createInteger(text);
    }

    /**
     * 按显示名称（getName）取枚举，无匹配时为null
     */
    private static <E extends Enum<E>> E byName(E[] values, String name) {
        // Compares toString exactly and case-sensitively; the first match wins, and a null name
        // matches nothing.
        for (E value : values) {
            if (value.toString().equals(name)) {
                return value;
            }
        }
        return null;
    }
}
