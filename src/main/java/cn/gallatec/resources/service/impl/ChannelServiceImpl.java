/*
 * Serves the channels of a media-resource catalogue: a paged channel list, saving and updating a
 * channel along with its ordered course list, lookups by channel code, an Excel export stored in
 * Aliyun OSS, and a signed feed of recently changed courses. Each public method reads or writes
 * through the injected repositories and wraps its answer in an ApiResult; export is the one that
 * returns a plain link string instead. export calls getAllByCode for its data, so the wares it
 * sees already have blank play URLs. It then fills three sheets whose header rows come from
 * createTitle and passes the workbook to saveToOSS for upload under the configured prefix.
 */
package cn.gallatec.resources.service.impl;

import cn.gallatec.resources.entity.Channel;
import cn.gallatec.resources.entity.ChannelCourseRelation;
import cn.gallatec.resources.entity.Course;
import cn.gallatec.resources.entity.Ware;
import cn.gallatec.resources.enums.BaseOrderEnum;
import cn.gallatec.resources.enums.BaseStatusEnum;
import cn.gallatec.resources.enums.CourseTypeEnum;
import cn.gallatec.resources.enums.TopicCategoryEnum;
import cn.gallatec.resources.helper.SortHelper;
import cn.gallatec.resources.repository.ChannelCourseRelationRepository;
import cn.gallatec.resources.repository.ChannelRepository;
import cn.gallatec.resources.repository.CourseRepository;
import cn.gallatec.resources.repository.PackageRepository;
import cn.gallatec.resources.repository.WareRepository;
import cn.gallatec.resources.result.ApiCode;
import cn.gallatec.resources.result.ApiResult;
import cn.gallatec.resources.service.ChannelService;
import cn.gallatec.resources.util.Encrypt;
import cn.gallatec.resources.util.page.OnePage;
import cn.gallatec.resources.vo.ChannelResult;
import cn.gallatec.resources.vo.ChannelVO;
import cn.gallatec.resources.vo.CourseVO;

import com.aliyun.oss.OSSClient;
import com.aliyun.oss.model.ObjectMetadata;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class ChannelServiceImpl implements ChannelService {

    /**
     * Spring injects the repositories into these fields. Relations link channels to courses, and
     * wares point back to their course through a course id.
     */
    @Autowired
    ChannelRepository channelRepository;
    @Autowired
    ChannelCourseRelationRepository channelCourseRelationRepository;
    @Autowired
    CourseRepository courseRepository;
    @Autowired
    WareRepository wareRepository;
    @Autowired
    PackageRepository packageRepository;
    /**
     * The endpoint and the two access credentials come from configuration and are used only to
     * build the OSS client in saveToOSS.
     */
    @Value("${ali.oss.endpoint}")
    private String endpoint;
    @Value("${ali.oss.accessKeyId}")
    private String accessKeyId;
    @Value("${ali.oss.accessKeySecret}")
    private String accessKeySecret;
    /**
     * Key prefix for exported workbooks. The same prefix goes into both the upload key and the
     * link that export returns.
     */
    @Value("${statistics.oss.prefix}")
    private String ossPrefix;
    /**
     * Base URL of the link that export returns. A slash joins it to the object key.
     */
    @Value("${gallatec.oss.img.url}")
    private String imgURL;

    /**
     * Bucket that saveToOSS writes every exported workbook into.
     */
    public static String BUCKETNAME = "efunimgs";
    /**
     * One week in milliseconds: 1000*3600*24*7 = 604,800,000. The product is computed in int and
     * fits before it is widened to long.
     */
    public static long TIME_OF_WEEK = 1000*3600*24*7;

    @Override
    public ApiResult list(Channel channel, Integer pageNo, Integer pageSize) {
        // The count is taken with the same filter before the page query, so OnePage can compute
        // the start offset and page bounds from the total.
        long count = channelRepository.count(channel);
        OnePage onePage = new OnePage(count, pageNo, pageSize);
        // With no matches the empty page is returned at once, and the row query is skipped.
        if (count == 0) {
            return ApiResult.ok(onePage);
        }
        // The LinkedHashMap keeps insertion order, so results are sorted by sort ascending first
        // and only ties are broken by newest gmtCreated.
        List<Channel> channels = channelRepository.find(channel,onePage.getStart(),onePage.getPageSize(),
                SortHelper.sortMap2Sort(new LinkedHashMap<String, BaseOrderEnum>() {
                    {
                        put("sort", BaseOrderEnum.ASC);
                        put("gmtCreated", BaseOrderEnum.DESC);
                    }
                }));
        // A null list from the repository is reported as UNKNOWN_ERROR. An empty list still counts
        // as success.
        if (Objects.nonNull(channels)) {
            onePage.setList(channels);
            return ApiResult.ok(onePage);
        }
        return ApiResult.error(ApiCode.UNKNOWN_ERROR);
    }

    @Override
    public ApiResult save(Channel channel) {
        // Only a null channel is rejected here; the repository sees every other value as it is.
        if (channel == null) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        // The reference is replaced by what the repository returns, so the response carries
        // whatever the save produced, such as a generated id.
        channel = channelRepository.save(channel);
        if (Objects.isNull(channel)) {
            return ApiResult.error(ApiCode.DATA_ERROR);
        }
        return ApiResult.ok(channel);
    }

    @Override
    public ApiResult update(ChannelVO channelVO) {
        if (channelVO == null) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        // Only the embedded Channel goes to the repository. A null result here is reported as a
        // parameter error, not a data error as in save.
        Channel channel = channelRepository.update(channelVO.getChannel());
        if (Objects.isNull(channel)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        List<Long> courseIds = channelVO.getCourseIds();
        // A missing or empty id list leaves the existing relations untouched; only a non-empty list
        // replaces them.
        if (CollectionUtils.isEmpty(courseIds)) {
            return ApiResult.ok(channel);
        }
        // Existing relations are deleted before the new ones are built, so the list in the request
        // fully replaces the old course order and is not merged with it.
        channelCourseRelationRepository.deleteByChannelId(channel.getId());
        List<ChannelCourseRelation> channelCourseRelations = new ArrayList<>();
        // Each relation's sort is its 1-based position in the request, e.g. ids [7, 3] become (7,
        // sort 1) and (3, sort 2). A repeated id produces two relations.
        for (int i = 0; i < courseIds.size(); i++) {
            ChannelCourseRelation channelCourseRelation = new ChannelCourseRelation();
            channelCourseRelation.setChannelId(channel.getId());
            channelCourseRelation.setCourseId(courseIds.get(i));
            channelCourseRelation.setSort(i+1);
            channelCourseRelations.add(channelCourseRelation);
        }
        if (channelCourseRelations.isEmpty() || channelCourseRelations.size() == 0) {
            return ApiResult.error(ApiCode.UNKNOWN_ERROR);
        }
        channelCourseRelationRepository.save(channelCourseRelations);
        // When relations were replaced the response carries no data, unlike the early return
        // above, which includes the updated channel.
        return ApiResult.ok();
    }

    @Override
    public ApiResult getById(String channelCode) {
        // The lookup is by channel code. An unknown code gives a successful result with no data,
        // not an error.
        Channel channel = channelRepository.findByCode(channelCode);
        if (Objects.isNull(channel)) {
            return ApiResult.ok();
        }
        // Course ids are collected from the relations in the order the repository returns them,
        // and the courses are then fetched in one call.
        List<ChannelCourseRelation> channelCourseRelations = channelCourseRelationRepository.findByChannelId(channel.getId());
        List<Long> courseIds = new ArrayList<>();
        channelCourseRelations.stream().forEach(channelCourseRelation -> {courseIds.add(channelCourseRelation.getCourseId());});
        List<Course> courses = courseRepository.findByIds(courseIds);
        ChannelVO channelVO = new ChannelVO();
        channelVO.setChannel(channel);
        channelVO.setCourses(courses);
        return ApiResult.ok(channelVO);
    }

    @Override
    public ApiResult getAllByCode(String channelCode, String versions) {
        Channel channel = channelRepository.findByCode(channelCode);
        if (Objects.isNull(channel)) {
            return ApiResult.ok();
        }
        // Courses are filtered by channel id and the versions string. Each course then costs one
        // extra ware query in the loop below.
        List<Course> courses = courseRepository.findByChannelIdAndVersions(channel.getId(), versions);
        ChannelResult channelResult = new ChannelResult();
        channelResult.setChannel(channel);
        List<CourseVO> courseVOS = new ArrayList<>();
        courses.stream().forEach(course -> {
            List<Ware> wares = wareRepository.findByCourseId(course.getId());
            wares.stream().forEach(ware -> {
                // The play URL of every ware is set to an empty string before the result is built,
                // so this response never exposes it.
                ware.setPlayUrl("");
            });
            CourseVO courseVO = new CourseVO();
            courseVO.setCourse(course);
            courseVO.setWares(wares);
            courseVOS.add(courseVO);
        });
        channelResult.setCourseVOS(courseVOS);
        return ApiResult.ok(channelResult);
    }

    @Override
    public String export(String channelCode, String version) {
        // getAllByCode returns ok with no data for an unknown code; there is nothing to export
        // then, and no link is returned.
        ApiResult<ChannelResult> channelResultApiResult = getAllByCode(channelCode, version);
        ChannelResult channelResult = channelResultApiResult.getData();
        if (Objects.isNull(channelResult)) {
            return null;
        }
        Channel channel = channelResult.getChannel();
        List<CourseVO> courseVOS = channelResult.getCourseVOS();
        List<CourseVO> courseXQ = new ArrayList<>();
        List<CourseVO> courseXX = new ArrayList<>();
        List<CourseVO> courseZX = new ArrayList<>();
        // Courses are split by category. YOUNG goes to the first sheet and PRIMARY to the second;
        // every other category, null included, goes to the third.
        courseVOS.stream().forEach(courseVO -> {
            if (Objects.equals(courseVO.getCourse().getCategory(), TopicCategoryEnum.YOUNG)){
                courseXQ.add(courseVO);
            } else if (Objects.equals(courseVO.getCourse().getCategory(), TopicCategoryEnum.PRIMARY)) {
                courseXX.add(courseVO);
            } else {
                courseZX.add(courseVO);
            }
        });
        // 创建excel
        HSSFWorkbook workbook = new HSSFWorkbook();
        // Sheet order and content are fixed: each sheet gets the same 17-column header and the
        // same row layout, differing only in its course list.
        HSSFSheet sheet1 = workbook.createSheet("学前媒资");
        HSSFSheet sheet2 = workbook.createSheet("小学媒资");
        HSSFSheet sheet3 = workbook.createSheet("中学媒资");

        // 设置title
        createTitle(workbook, sheet1);
        createTitle(workbook, sheet2);
        createTitle(workbook, sheet3);

        // Row 0 holds the header, so data starts at row 1. The counter always points at the next
        // free row.
        int sheet1Count = 1;//记录sheet的行数;
        for (int i = 0; i < courseXQ.size(); i++) {
            Course course = courseXQ.get(i).getCourse();
            List<Ware> wares = courseXQ.get(i).getWares();
            HSSFCellStyle style = workbook.createCellStyle();
            HSSFFont font = workbook.createFont();
            style.setAlignment(HSSFCellStyle.ALIGN_CENTER); // 居中
            style.setVerticalAlignment(HSSFCellStyle.VERTICAL_CENTER); // 上下居中
            style.setWrapText(true);
            style.setFont(font);
            HSSFRow r = null;
            // Each course takes one row per ware, or a single row when it has none, so the course
            // block is never zero rows high.
            int rows = Math.max(wares.size(), 1);
            // Every row of the block is created before merging and writing, because the ware loop
            // below fetches rows with getRow, which finds only rows that already exist.
            for (int j = 0; j < rows; j++) {
                r = sheet1.createRow(sheet1Count+j);
            }
            // All nine course columns are merged across the course's ware rows; with 3 wares
            // starting at row 1 that is rows 1..3. A course with no wares takes one row of its own.
            sheet1.addMergedRegion(new CellRangeAddress(sheet1Count,sheet1Count+rows-1,0,0));
            sheet1.addMergedRegion(new CellRangeAddress(sheet1Count,sheet1Count+rows-1,1,1));
            sheet1.addMergedRegion(new CellRangeAddress(sheet1Count,sheet1Count+rows-1,2,2));
            sheet1.addMergedRegion(new CellRangeAddress(sheet1Count,sheet1Count+rows-1,3,3));
            sheet1.addMergedRegion(new CellRangeAddress(sheet1Count,sheet1Count+rows-1,4,4));
            sheet1.addMergedRegion(new CellRangeAddress(sheet1Count,sheet1Count+rows-1,5,5));
            sheet1.addMergedRegion(new CellRangeAddress(sheet1Count,sheet1Count+rows-1,6,6));
            sheet1.addMergedRegion(new CellRangeAddress(sheet1Count,sheet1Count+rows-1,7,7));
            sheet1.addMergedRegion(new CellRangeAddress(sheet1Count,sheet1Count+rows-1,8,8));
            // Course fields go only into the first row of the block; the merged regions cover that
            // cell over the rows beneath it.
            r = sheet1.getRow(sheet1Count);//课程
            HSSFCell cell = r.createCell(0);
            cell.setCellValue(course.getId().toString());
            cell.setCellStyle(style);
            cell = r.createCell(1);
            cell.setCellValue(course.getCode());
            cell.setCellStyle(style);
            cell = r.createCell(2);
            cell.setCellValue(course.getTitle());
            cell.setCellStyle(style);
            cell = r.createCell(3);
            cell.setCellValue(course.getKeyWords());
            cell.setCellStyle(style);
            cell = r.createCell(4);
            cell.setCellValue(course.getIconImg());
            cell.setCellStyle(style);
            cell = r.createCell(5);
            cell.setCellValue(course.getDescription());
            cell.setCellStyle(style);
            cell = r.createCell(6);
            cell.setCellValue(course.getTemplate().getName());
            cell.setCellStyle(style);
            cell = r.createCell(7);
            cell.setCellValue(course.getContinuity().getName());
            cell.setCellStyle(style);
            cell = r.createCell(8);
            cell.setCellValue(course.getWareNum());
            cell.setCellStyle(style);
            // Ware j is written into the row at the running counter, which goes up by one per
            // ware. For a block starting at row 1 with 3 wares, this fills rows 1, 2 and 3 and
            // leaves the counter at 4.
            for (int j = 0; j < wares.size(); j++) {
                // Columns 9 to 16 hold the ware fields and match the second half of the header
                // written by createTitle.
                r = sheet1.getRow(sheet1Count);//课件
                cell = r.createCell(9);
                cell.setCellValue(wares.get(j).getId().toString());
                cell.setCellStyle(style);
                cell = r.createCell(10);
                cell.setCellValue(wares.get(j).getCode());
                cell.setCellStyle(style);
                cell = r.createCell(11);
                cell.setCellValue(wares.get(j).getTitle());
                cell.setCellStyle(style);
                cell = r.createCell(12);
                cell.setCellValue(wares.get(j).getSort());
                cell.setCellStyle(style);
                cell = r.createCell(13);
                cell.setCellValue(wares.get(j).getTotalSecond());
                cell.setCellStyle(style);
                cell = r.createCell(14);
                cell.setCellValue(wares.get(j).getTotalTime());
                cell.setCellStyle(style);
                cell = r.createCell(15);
                cell.setCellValue(wares.get(j).getIsFree().getName());
                cell.setCellStyle(style);
                cell = r.createCell(16);
                cell.setCellValue(wares.get(j).getIconImg());
                cell.setCellStyle(style);
                sheet1Count++;
            }
            // This adds 1 only for a course without wares, whose single row the ware loop did not
            // step past; otherwise it adds 0. Example: at counter 4, a course with no wares uses
            // row 4 and the counter becomes 5.
            sheet1Count += rows - wares.size();
        }

        // Same layout as the first sheet, applied to the PRIMARY courses with their own row
        // counter.
        int sheet2Count = 1;//记录sheet的行数;
        for (int i = 0; i < courseXX.size(); i++) {
            Course course = courseXX.get(i).getCourse();
            List<Ware> wares = courseXX.get(i).getWares();
            HSSFCellStyle style = workbook.createCellStyle();
            HSSFFont font = workbook.createFont();
            style.setAlignment(HSSFCellStyle.ALIGN_CENTER);
            style.setVerticalAlignment(HSSFCellStyle.VERTICAL_CENTER);
            style.setWrapText(true);
            style.setFont(font);
            HSSFRow r = null;
            int rows = Math.max(wares.size(), 1);
            for (int j = 0; j < rows; j++) {
                r = sheet2.createRow(sheet2Count+j);
            }
            sheet2.addMergedRegion(new CellRangeAddress(sheet2Count,sheet2Count+rows-1,0,0));
            sheet2.addMergedRegion(new CellRangeAddress(sheet2Count,sheet2Count+rows-1,1,1));
            sheet2.addMergedRegion(new CellRangeAddress(sheet2Count,sheet2Count+rows-1,2,2));
            sheet2.addMergedRegion(new CellRangeAddress(sheet2Count,sheet2Count+rows-1,3,3));
            sheet2.addMergedRegion(new CellRangeAddress(sheet2Count,sheet2Count+rows-1,4,4));
            sheet2.addMergedRegion(new CellRangeAddress(sheet2Count,sheet2Count+rows-1,5,5));
            sheet2.addMergedRegion(new CellRangeAddress(sheet2Count,sheet2Count+rows-1,6,6));
            sheet2.addMergedRegion(new CellRangeAddress(sheet2Count,sheet2Count+rows-1,7,7));
            sheet2.addMergedRegion(new CellRangeAddress(sheet2Count,sheet2Count+rows-1,8,8));
            r = sheet2.getRow(sheet2Count);//课程
            HSSFCell cell = r.createCell(0);
            cell.setCellValue(course.getId().toString());
            cell.setCellStyle(style);
            cell = r.createCell(1);
            cell.setCellValue(course.getCode());
            cell.setCellStyle(style);
            cell = r.createCell(2);
            cell.setCellValue(course.getTitle());
            cell.setCellStyle(style);
            cell = r.createCell(3);
            cell.setCellValue(course.getKeyWords());
            cell.setCellStyle(style);
            cell = r.createCell(4);
            cell.setCellValue(course.getIconImg());
            cell.setCellStyle(style);
            cell = r.createCell(5);
            cell.setCellValue(course.getDescription());
            cell.setCellStyle(style);
            cell = r.createCell(6);
            cell.setCellValue(course.getTemplate().getName());
            cell.setCellStyle(style);
            cell = r.createCell(7);
            cell.setCellValue(course.getContinuity().getName());
            cell.setCellStyle(style);
            cell = r.createCell(8);
            cell.setCellValue(course.getWareNum());
            cell.setCellStyle(style);
            for (int j = 0; j < wares.size(); j++) {
                r = sheet2.getRow(sheet2Count);//课件
                cell = r.createCell(9);
                cell.setCellValue(wares.get(j).getId().toString());
                cell.setCellStyle(style);
                cell = r.createCell(10);
                cell.setCellValue(wares.get(j).getCode());
                cell.setCellStyle(style);
                cell = r.createCell(11);
                cell.setCellValue(wares.get(j).getTitle());
                cell.setCellStyle(style);
                cell = r.createCell(12);
                cell.setCellValue(wares.get(j).getSort());
                cell.setCellStyle(style);
                cell = r.createCell(13);
                cell.setCellValue(wares.get(j).getTotalSecond());
                cell.setCellStyle(style);
                cell = r.createCell(14);
                cell.setCellValue(wares.get(j).getTotalTime());
                cell.setCellStyle(style);
                cell = r.createCell(15);
                cell.setCellValue(wares.get(j).getIsFree().getName());
                cell.setCellStyle(style);
                cell = r.createCell(16);
                cell.setCellValue(wares.get(j).getIconImg());
                cell.setCellStyle(style);
                sheet2Count++;
            }
            sheet2Count += rows - wares.size();
        }

        // Same layout again for every course whose category is neither YOUNG nor PRIMARY.
        int sheet3Count = 1;//记录sheet的行数;
        for (int i = 0; i < courseZX.size(); i++) {
            Course course = courseZX.get(i).getCourse();
            List<Ware> wares = courseZX.get(i).getWares();
            HSSFCellStyle style = workbook.createCellStyle();
            HSSFFont font = workbook.createFont();
            style.setAlignment(HSSFCellStyle.ALIGN_CENTER); // 居中
            style.setVerticalAlignment(HSSFCellStyle.VERTICAL_CENTER); // 上下居中
            style.setWrapText(true);//自动换行
            style.setFont(font);
            HSSFRow r = null;
            int rows = Math.max(wares.size(), 1);
            for (int j = 0; j < rows; j++) {
                r = sheet3.createRow(sheet3Count+j);
            }
            sheet3.addMergedRegion(new CellRangeAddress(sheet3Count,sheet3Count+rows-1,0,0));
            sheet3.addMergedRegion(new CellRangeAddress(sheet3Count,sheet3Count+rows-1,1,1));
            sheet3.addMergedRegion(new CellRangeAddress(sheet3Count,sheet3Count+rows-1,2,2));
            sheet3.addMergedRegion(new CellRangeAddress(sheet3Count,sheet3Count+rows-1,3,3));
            sheet3.addMergedRegion(new CellRangeAddress(sheet3Count,sheet3Count+rows-1,4,4));
            sheet3.addMergedRegion(new CellRangeAddress(sheet3Count,sheet3Count+rows-1,5,5));
            sheet3.addMergedRegion(new CellRangeAddress(sheet3Count,sheet3Count+rows-1,6,6));
            sheet3.addMergedRegion(new CellRangeAddress(sheet3Count,sheet3Count+rows-1,7,7));
            sheet3.addMergedRegion(new CellRangeAddress(sheet3Count,sheet3Count+rows-1,8,8));
            r = sheet3.getRow(sheet3Count);//课程
            HSSFCell cell = r.createCell(0);
            cell.setCellValue(course.getId().toString());
            cell.setCellStyle(style);
            cell = r.createCell(1);
            cell.setCellValue(course.getCode());
            cell.setCellStyle(style);
            cell = r.createCell(2);
            cell.setCellValue(course.getTitle());
            cell.setCellStyle(style);
            cell = r.createCell(3);
            cell.setCellValue(course.getKeyWords());
            cell.setCellStyle(style);
            cell = r.createCell(4);
            cell.setCellValue(course.getIconImg());
            cell.setCellStyle(style);
            cell = r.createCell(5);
            cell.setCellValue(course.getDescription());
            cell.setCellStyle(style);
            cell = r.createCell(6);
            cell.setCellValue(course.getTemplate().getName());
            cell.setCellStyle(style);
            cell = r.createCell(7);
            cell.setCellValue(course.getContinuity().getName());
            cell.setCellStyle(style);
            cell = r.createCell(8);
            cell.setCellValue(course.getWareNum());
            cell.setCellStyle(style);
            for (int j = 0; j < wares.size(); j++) {
                r = sheet3.getRow(sheet3Count);//课件
                cell = r.createCell(9);
                cell.setCellValue(wares.get(j).getId().toString());
                cell.setCellStyle(style);
                cell = r.createCell(10);
                cell.setCellValue(wares.get(j).getCode());
                cell.setCellStyle(style);
                cell = r.createCell(11);
                cell.setCellValue(wares.get(j).getTitle());
                cell.setCellStyle(style);
                cell = r.createCell(12);
                cell.setCellValue(wares.get(j).getSort());
                cell.setCellStyle(style);
                cell = r.createCell(13);
                cell.setCellValue(wares.get(j).getTotalSecond());
                cell.setCellStyle(style);
                cell = r.createCell(14);
                cell.setCellValue(wares.get(j).getTotalTime());
                cell.setCellStyle(style);
                cell = r.createCell(15);
                cell.setCellValue(wares.get(j).getIsFree().getName());
                cell.setCellStyle(style);
                cell = r.createCell(16);
                cell.setCellValue(wares.get(j).getIconImg());
                cell.setCellStyle(style);
                sheet3Count++;
            }
            sheet3Count += rows - wares.size();
        }

        // The object key is the prefix, the channel title and a fixed suffix. Exporting a channel
        // again with the same title writes to the same key.
        String savePath = ossPrefix+channel.getTitle()+"-栏目数据.xls";
        saveToOSS(workbook, savePath);
        // The link is built from the same key the workbook was uploaded to, so it points at the
        // object that was just written.
        return imgURL+"/"+ossPrefix+channel.getTitle()+"-栏目数据.xls";
    }

    @Override
    public ApiResult getPackageByChannelCode(String channelCode) {
        // Packages are matched directly by channel code without first checking that the channel
        // exists, so an unknown code gives a successful empty result.
        List<cn.gallatec.resources.entity.Package> packageList = packageRepository.findByChannelCodeOrderBySortAsc(channelCode);
        return ApiResult.ok(packageList);
    }

    @Override
    public ApiResult incrementRes(String channelCode, Long startTime, CourseTypeEnum type, String sign) {
        // These two channel codes are refused with NO_OF_TO_LONG_ERROR before any lookup or sign
        // check.
        if (channelCode.equals("100801") || channelCode.equals("10008")) {
            return ApiResult.error(ApiCode.NO_OF_TO_LONG_ERROR);
        }
        Channel channel = channelRepository.findByCode(channelCode);
        if (Objects.isNull(channel)) {
            return ApiResult.error(ApiCode.NO_CHANNEL);
        }
        // A missing type falls back to COURSE before signing, so a caller that omits the type must
        // sign with the value COURSE.
        if (Objects.isNull(type)) {
            type = CourseTypeEnum.COURSE;
        }
        // The signed parameters are exactly channelCode, startTime as decimal text, and the enum
        // name of type, and the channel's own secret is the key.
        Map<String, String> param = new HashMap<>();
        param.put("channelCode", channelCode);
        param.put("startTime", startTime+"");
        param.put("type", type.name());
        String expectedSign = Encrypt.createSHA256Sign(param, channel.getSecret());
        // The match ignores case, so a caller may send the hex signature in either upper or lower
        // case.
        if (!sign.equalsIgnoreCase(expectedSign)) {
            return ApiResult.error(ApiCode.SIGN_FAIL);
        }
        // Only NORMAL courses of the requested type in this channel are returned, and only those
        // whose gmtModified is at or after startTime, read as epoch milliseconds.
        List<Course> courses = courseRepository.findByChannelIdAndTypeAndStatusAndGmtModifiedGreaterThanEqual(channel.getId(), type, BaseStatusEnum.NORMAL, new Date(startTime));
        List<Long> courseIds = new ArrayList<>();
        courses.stream().forEach(course -> {courseIds.add(course.getId());});
        // All wares for the selected courses are loaded in one query, already ordered by sort
        // ascending.
        List<Ware> wareList = wareRepository.findByStatusAndCourseIdInOrderBySortAsc(BaseStatusEnum.NORMAL, courseIds);
        Map<Long, List<Ware>> wareMap = new HashMap<>();
        // Wares are grouped by course id. Appending in query order keeps each course's list sorted
        // by ascending sort.
        wareList.stream().forEach(ware -> {
            List<Ware> curWareList = wareMap.get(ware.getCourseId());
            wareMap.remove(ware.getCourseId());
            if (CollectionUtils.isEmpty(curWareList)) {
                curWareList = new ArrayList<>();
            }
            curWareList.add(ware);
            wareMap.put(ware.getCourseId(), curWareList);
        });
        List<CourseVO> courseVOS = new ArrayList<>();
        courses.stream().forEach(course -> {
            CourseVO courseVO = new CourseVO();
            courseVO.setCourse(course);
            // A course with no NORMAL wares has no map entry, so its wares field is set to null,
            // not to an empty list.
            courseVO.setWares(wareMap.get(course.getId()));
            courseVOS.add(courseVO);
        });
        return ApiResult.ok(courseVOS);
    }

    /**
     * 设置title
     */
    private void createTitle(HSSFWorkbook workbook, HSSFSheet sheet) {
        //在sheet页中写第一行，为列名。
        HSSFRow row0 = sheet.createRow(0);
        // The 17 header columns are nine course fields (0 to 8) followed by eight ware fields (9
        // to 16), matching the cells export writes.
        int columnNum = 17;
        // 设置每列宽度
        for (int i = 0; i < columnNum; i++) {
            // POI measures column width in 1/256 of a character, so 5120 gives each column about
            // 20 characters.
            sheet.setColumnWidth(i, 5120);
        }
        HSSFCellStyle style = workbook.createCellStyle();
        HSSFFont font = workbook.createFont();
        style.setAlignment(HSSFCellStyle.ALIGN_CENTER);
        style.setFont(font);
        // Header cells share one centred style, created once per sheet.
        HSSFCell cell = row0.createCell(0);
        cell.setCellValue("课程ID");
        cell.setCellStyle(style);
        cell = row0.createCell(1);
        cell.setCellValue("课程CODE");
        cell.setCellStyle(style);
        cell = row0.createCell(2);
        cell.setCellValue("课程名称");
        cell.setCellStyle(style);
        cell = row0.createCell(3);
        cell.setCellValue("课程关键词(学科或分级类别等）");
        cell.setCellStyle(style);
        cell = row0.createCell(4);
        cell.setCellValue("课程封面图编号");
        cell.setCellStyle(style);
        cell = row0.createCell(5);
        cell.setCellValue("课程简介");
        cell.setCellStyle(style);
        cell = row0.createCell(6);
        cell.setCellValue("课程详情页模板类型");
        cell.setCellStyle(style);
        cell = row0.createCell(7);
        cell.setCellValue("媒资播放类型");
        cell.setCellStyle(style);
        cell = row0.createCell(8);
        cell.setCellValue("课件数量");
        cell.setCellStyle(style);
        cell = row0.createCell(9);
        cell.setCellValue("课件ID");
        cell.setCellStyle(style);
        cell = row0.createCell(10);
        cell.setCellValue("课件CODE");
        cell.setCellStyle(style);
        cell = row0.createCell(11);
        cell.setCellValue("课件名称");
        cell.setCellStyle(style);
        cell = row0.createCell(12);
        cell.setCellValue("课件排序");
        cell.setCellStyle(style);
        cell = row0.createCell(13);
        cell.setCellValue("课件时长(秒)");
        cell.setCellStyle(style);
        cell = row0.createCell(14);
        cell.setCellValue("课件时长");
        cell.setCellStyle(style);
        cell = row0.createCell(15);
        cell.setCellValue("是否免费");
        cell.setCellStyle(style);
        cell = row0.createCell(16);
        cell.setCellValue("课件ICON编号");
        cell.setCellStyle(style);
    }

    /**
     * 保存文件
     */
    private String saveToOSS(HSSFWorkbook workbook, String savePath) {
        // 保存文件
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            // The whole workbook is serialized into memory first, and the upload is then sent from
            // that byte array.
            workbook.write(out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A new ByteArrayInputStream over the full array reports the total byte count from
        // available(), which becomes the content length below.
        ByteArrayInputStream in = new ByteArrayInputStream(out.toByteArray());
        ObjectMetadata metadata = new ObjectMetadata();
        metadata.setContentLength(in.available());
        metadata.setCacheControl("no-cache");
        metadata.setHeader("Pragma", "no-cache");
        metadata.setContentEncoding("utf-8");
        // The content disposition carries the object key and the byte size of the written
        // workbook.
        metadata.setContentDisposition("filename/filesize=" + savePath + "/" + out.size() + "Byte."); // 文件大小（字节）写在文件头部
        // A new client is built on every upload and shut down once the upload has ended.
        OSSClient ossClient = new OSSClient(endpoint, accessKeyId, accessKeySecret);
        try {
            ossClient.putObject(BUCKETNAME, savePath, in, metadata);
        } finally {
            ossClient.shutdown();
        }
        // The key passed in is returned unchanged; export builds its link from the same pieces
        // rather than from this value.
        return savePath;
    }
}
