/*
 * Imports album and video rows from an Excel workbook into repositories, and pushes stored albums
 * and their videos to the AliGenie open-video scene-push APIs through a TaobaoClient. The import
 * reads the album sheet first and then the video sheet, each from its third row, turning numeric
 * cells into Long values. A push sends one request for an album and then one request holding all
 * videos the video repository returns for that album id. An ApiException from either push becomes
 * an IllegalStateException. The batch push selects albums whose status is UN_UPDATE and stores
 * them as UPDATED only after the loop over all of them has finished.
 */
package cn.gallatec.resources.service.sync.impl;

import cn.gallatec.resources.entity.sync.AliGenieSyncAlbum;
import cn.gallatec.resources.entity.sync.AliGenieSyncVideo;
import cn.gallatec.resources.enums.SyncStatusEnum;
import cn.gallatec.resources.repository.sync.AliSyncAlbumRepository;
import cn.gallatec.resources.repository.sync.AliSyncVideoRepository;
import cn.gallatec.resources.result.ApiCode;
import cn.gallatec.resources.result.ApiResult;
import cn.gallatec.resources.service.sync.AliSyncService;
import cn.gallatec.resources.util.ExcelUtil;
import cn.gallatec.resources.util.TaobaoClientUtil;

import com.alibaba.fastjson.JSON;
import com.taobao.api.ApiException;
import com.taobao.api.TaobaoClient;
import com.taobao.api.request.AlibabaAilabsAligenieOpenvideoScenepushRequest;
import com.taobao.api.request.AlibabaAilabsAligenieOpenvideoalbumScenepushRequest;
import com.taobao.api.response.AlibabaAilabsAligenieOpenvideoScenepushResponse;
import com.taobao.api.response.AlibabaAilabsAligenieOpenvideoalbumScenepushResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.util.IOUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

@Service
public class AliSyncServiceImpl implements AliSyncService {

    /**
     * Holds imported videos; read back by album id when videos are pushed.
     */
    @Autowired
    private AliSyncVideoRepository aliSyncVideoRepository;

    /**
     * Holds imported albums; queried by id for a single push and by status for the batch push.
     */
    @Autowired
    private AliSyncAlbumRepository aliSyncAlbumRepository;

    /**
     * Returns PARAMETER_ERROR when either named sheet is missing, otherwise ok after both sheets
     * are stored; a NumberFormatException from a cell value is not caught here and leaves this
     * method.
     */
    @Override
    public ApiResult excelImportSync(MultipartFile file) {
        // The workbook is closed in the finally block on every exit, including the early error
        // return and any exception from the save methods.
        Workbook wb = ExcelUtil.getWorkbook(file);
        try {
            Sheet albumSheet = wb.getSheet("专辑");
            Sheet videoSheet = wb.getSheet("视频");
            // The album sheet "专辑" is stored before the video sheet "视频". Both sheets are looked up
            // by these exact names; a workbook without either is refused before anything is stored.
            if (Objects.isNull(albumSheet) || Objects.isNull(videoSheet)) {
                return ApiResult.error(ApiCode.PARAMETER_ERROR);
            }
            // Albums are saved first; the video sheet is only read after saveAlbum returns without
            // an exception.
            saveAlbum(albumSheet);
            saveVideo(videoSheet);
            return ApiResult.ok();
        } finally {
            IOUtils.closeQuietly(wb);
        }
    }

    /**
     * Pushes one album and its videos whatever the album's status, and never changes that status;
     * an album with no videos still leads to a video request with an empty list.
     */
    @Override
    public ApiResult syncAli(Long albumId) {
        AliGenieSyncAlbum aliGenieSyncAlbum = aliSyncAlbumRepository.find(albumId);
        if (Objects.isNull(aliGenieSyncAlbum)){
          return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        syncSingleAlbum2Ali(aliGenieSyncAlbum);

        List<AliGenieSyncVideo> videoList = aliSyncVideoRepository.findByAlbumId(albumId);
        syncVideo2Ali(videoList);
        return ApiResult.ok();
    }

    /**
     * Each album is pushed before its own videos, one album at a time.
     */
    @Override
    public ApiResult batchSyncAli() {
        // Only albums still marked UN_UPDATE are selected, so a successful run is not repeated for
        // the same albums by the next run.
        List<AliGenieSyncAlbum> syncAlbums = aliSyncAlbumRepository.findByStatus(SyncStatusEnum.UN_UPDATE);
        syncAlbums.forEach(album -> {
            syncSingleAlbum2Ali(album);
            List<AliGenieSyncVideo> videoList = aliSyncVideoRepository.findByAlbumId(album.getId());
            syncVideo2Ali(videoList);
            // The status changes only in memory here; nothing is stored until the loop ends.
            album.setStatus(SyncStatusEnum.UPDATED);
        });
        // If any push throws, this line is never reached, so no album from this run is stored as
        // UPDATED, including those already pushed, and all of them are selected again by the next
        // batch.
        aliSyncAlbumRepository.update(syncAlbums);
        return ApiResult.ok();
    }

    /**
     * Builds a request with exactly one RawVideoAlbum from the stored album and sends it at once;
     * used by both syncAli and batchSyncAli.
     */
    private void syncSingleAlbum2Ali(AliGenieSyncAlbum aliGenieSyncAlbum) {
        TaobaoClient client = TaobaoClientUtil.getTaobaoClient();
        AlibabaAilabsAligenieOpenvideoalbumScenepushRequest req = new AlibabaAilabsAligenieOpenvideoalbumScenepushRequest();
        // Scene type and scene value are the same fixed values in every push request of this
        // class.
        req.setSceneType(1L);
        req.setSceneValue("YOUR_SCENE_VALUE");
        List<AlibabaAilabsAligenieOpenvideoalbumScenepushRequest.RawVideoAlbum> rawAlbums = new ArrayList<>();
        AlibabaAilabsAligenieOpenvideoalbumScenepushRequest.RawVideoAlbum rawAlbum = new AlibabaAilabsAligenieOpenvideoalbumScenepushRequest.RawVideoAlbum();
        rawAlbum.setChargeType(aliGenieSyncAlbum.getChargeType());
        rawAlbum.setDescription(aliGenieSyncAlbum.getDescription());
        rawAlbum.setTitle(aliGenieSyncAlbum.getTitle());
        rawAlbum.setTotalEpisode(aliGenieSyncAlbum.getTotalEpisode());
        rawAlbum.setSubTitle(aliGenieSyncAlbum.getSubTitle());
        // The same fixed category id is set on video pushes in syncVideo2Ali.
        rawAlbum.setCommonCateId(80029006L);
        // String concatenation turns the Long id into text; a null id would be sent as "null".
        rawAlbum.setId(aliGenieSyncAlbum.getId() + "");
        rawAlbum.setCoverUrl(aliGenieSyncAlbum.getCoverUrl());
        rawAlbum.setIsFinished(aliGenieSyncAlbum.getIsFinished());
        rawAlbum.setOupgcType(aliGenieSyncAlbum.getOupgcType());
        rawAlbum.setvCoverUrl(aliGenieSyncAlbum.getVCoverUrl());
        // This push always sends a content score of "0" and marks the album as education content,
        // whatever the album holds.
        rawAlbum.setContentScore("0");
        rawAlbum.setOperation(aliGenieSyncAlbum.getOperation());
        rawAlbum.setSuggestMaxPrice(aliGenieSyncAlbum.getSuggestMaxPrice());
        rawAlbum.setSuggestMinPrice(aliGenieSyncAlbum.getSuggestMinPrice());
        rawAlbum.setCostPrice(aliGenieSyncAlbum.getCostPrice());
        rawAlbum.setAuditionNum(aliGenieSyncAlbum.getAuditionNum());
        rawAlbum.setIsEducation(true);
        rawAlbum.setCourseType(aliGenieSyncAlbum.getCourseType());
        rawAlbum.setGradeStagId(aliGenieSyncAlbum.getGradeStagId());
        rawAlbum.setCourseId(aliGenieSyncAlbum.getCourseId());
        rawAlbum.setBookVersionId(aliGenieSyncAlbum.getBookVersionId());
        rawAlbum.setTextbookId(aliGenieSyncAlbum.getTextbookId());
        rawAlbums.add(rawAlbum);
        req.setParamList(rawAlbums);
        AlibabaAilabsAligenieOpenvideoalbumScenepushResponse response;

        // A failed push is rethrown with its cause, so the caller fails instead of answering ok.
        try {
            response = client.execute(req);
        } catch (ApiException e) {
            throw new IllegalStateException(e);
        }
        // Only the raw response body is printed to standard output; no field of the response is
        // read.
        System.out.println(response.getBody());
    }

    /**
     * Reads one video per row into a list and stores the whole list with a single update call at
     * the end.
     */
    private void saveVideo(Sheet videoSheet) {
        int rows = videoSheet.getLastRowNum();
        List<AliGenieSyncVideo> videoList = new ArrayList<>();
        // Row indexes are 0-based and getLastRowNum is inclusive, so the first two rows are never
        // read; with a last row number of 5, rows 2 to 5 give at most four videos.
        for (int i = 2; i <= rows; i++) {
            Row row = videoSheet.getRow(i);// 获取行对象
            // An empty row has no video id either, so it ends the import of this sheet as well.
            if (Objects.isNull(row)) {
                break;
            }
            String albumId = ExcelUtil.getCell(row.getCell(0));
            String id = ExcelUtil.getCell(row.getCell(1));
            // A blank video id in column 1 ends the sheet here, so filled rows after it are not
            // imported.
            if (StringUtils.isBlank(id)){
                break;
            }
            String title = ExcelUtil.getCell(row.getCell(2));
            String duration = ExcelUtil.getCell(row.getCell(3));
            String chargeType = ExcelUtil.getCell(row.getCell(4));
            String playUrl = ExcelUtil.getCell(row.getCell(5));
            String supportDefinition = ExcelUtil.getCell(row.getCell(6));
            String oupgcType = ExcelUtil.getCell(row.getCell(7));
            String coverUrl = ExcelUtil.getCell(row.getCell(8));
            String operation = ExcelUtil.getCell(row.getCell(9));
            String orderIndex = ExcelUtil.getCell(row.getCell(10));
            String suggestMaxPrice = ExcelUtil.getCell(row.getCell(11));
            String suggestMinPrice = ExcelUtil.getCell(row.getCell(12));
            String costPrice = ExcelUtil.getCell(row.getCell(13));
            String auditionSecond = ExcelUtil.getCell(row.getCell(14));

            AliGenieSyncVideo aliGenieSyncVideo = new AliGenieSyncVideo();
            // createLong decodes with Long.decode, so "010" becomes 8 and "0x10" becomes 16; text
            // that is not an integer, such as "12.5", throws NumberFormatException and aborts the
            // whole import.
            aliGenieSyncVideo.setId(NumberUtils.createLong(id));
            aliGenieSyncVideo.setAlbumId(NumberUtils.createLong(albumId));
            aliGenieSyncVideo.setTitle(title);
            aliGenieSyncVideo.setDuration(NumberUtils.createLong(duration));
            aliGenieSyncVideo.setChargeType(NumberUtils.createLong(chargeType));
            aliGenieSyncVideo.setPlayUrl(playUrl);
            aliGenieSyncVideo.setSupportDefinition(supportDefinition);
            aliGenieSyncVideo.setOupgcType(oupgcType);
            if (StringUtils.isNotBlank(coverUrl)) {
                coverUrl = "http://img.example/images/aligenie/" + coverUrl.replaceAll(" ", "");
            }
            aliGenieSyncVideo.setCoverUrl(coverUrl);
            aliGenieSyncVideo.setOperation(operation);
            aliGenieSyncVideo.setOrderIndex(NumberUtils.createLong(orderIndex));
            aliGenieSyncVideo.setSuggestMaxPrice(NumberUtils.createLong(suggestMaxPrice));
            aliGenieSyncVideo.setSuggestMinPrice(NumberUtils.createLong(suggestMinPrice));
            aliGenieSyncVideo.setCostPrice(NumberUtils.createLong(costPrice));
            aliGenieSyncVideo.setAuditionSecond(NumberUtils.createLong(auditionSecond));
            videoList.add(aliGenieSyncVideo);
        }
        // Videos are stored with update, whereas albums are stored with save.
        aliSyncVideoRepository.update(videoList);
    }

    /**
     * Sends all given videos in one request, so its size follows the number of videos stored for
     * the album.
     */
    private void syncVideo2Ali(List<AliGenieSyncVideo> videoList) {
        TaobaoClient client = TaobaoClientUtil.getTaobaoClient();
        AlibabaAilabsAligenieOpenvideoScenepushRequest req = new AlibabaAilabsAligenieOpenvideoScenepushRequest();
        req.setSceneType(1L);
        req.setSceneValue("YOUR_SCENE_VALUE");
        List<AlibabaAilabsAligenieOpenvideoScenepushRequest.RawSingleVideo> rawVideos = new ArrayList<>();
        // Each stored video becomes one RawSingleVideo; description is not set by saveVideo, so it
        // carries whatever the stored video holds.
        videoList.forEach(aliGenieSyncVideo -> {
            AlibabaAilabsAligenieOpenvideoScenepushRequest.RawSingleVideo rawVideo = new AlibabaAilabsAligenieOpenvideoScenepushRequest.RawSingleVideo();
            rawVideo.setChargeType(aliGenieSyncVideo.getChargeType());
            // Album id and video id are sent as text by concatenation, with "null" for a null
            // value.
            rawVideo.setAlbumId(aliGenieSyncVideo.getAlbumId() + "");
            rawVideo.setDescription(aliGenieSyncVideo.getDescription());
            rawVideo.setTitle(aliGenieSyncVideo.getTitle());
            rawVideo.setContentScore("0");
            rawVideo.setDuration(aliGenieSyncVideo.getDuration());
            rawVideo.setId(aliGenieSyncVideo.getId() + "");
            // A video supports exactly one definition, taken from its stored string.
            rawVideo.setSupportDefinition(Arrays.asList(aliGenieSyncVideo.getSupportDefinition()));
            Map<String, String> playUrl = new HashMap<>();
            // The play URL is sent as a JSON object keyed by that definition: definition "hd" and
            // URL "u" give {"hd":"u"}.
            playUrl.put(aliGenieSyncVideo.getSupportDefinition(), aliGenieSyncVideo.getPlayUrl());
            rawVideo.setPlayUrl(JSON.toJSONString(playUrl));
            rawVideo.setOupgcType(aliGenieSyncVideo.getOupgcType());
            rawVideo.setCoverUrl(aliGenieSyncVideo.getCoverUrl());
            // The category id and content score match the fixed values used by
            // syncSingleAlbum2Ali.
            rawVideo.setCommonCateId(80029006L);
            rawVideo.setOrderIndex(aliGenieSyncVideo.getOrderIndex());
            rawVideo.setOperation(aliGenieSyncVideo.getOperation());
            rawVideo.setSuggestMaxPrice(aliGenieSyncVideo.getSuggestMaxPrice());
            rawVideo.setSuggestMinPrice(aliGenieSyncVideo.getSuggestMinPrice());
            rawVideo.setCostPrice(aliGenieSyncVideo.getCostPrice());
            rawVideo.setAuditionSecond(aliGenieSyncVideo.getAuditionSecond());
            rawVideos.add(rawVideo);
        });
        req.setParamList(rawVideos);
        AlibabaAilabsAligenieOpenvideoScenepushResponse response;

        try {
            // As with the album push, an ApiException is wrapped in an IllegalStateException, so
            // syncAli and batchSyncAli end with an exception rather than ok.
            response = client.execute(req);
        } catch (ApiException e) {
            throw new IllegalStateException(e);
        }
        System.out.println(response.getBody());
    }

    /**
     * Reads one album per non-null row from the third row on and stores the whole list with a
     * single save call.
     */
    private void saveAlbum(Sheet albumSheet) {
        int rows = albumSheet.getLastRowNum();
        List<AliGenieSyncAlbum> albumList = new ArrayList<>();
        // Unlike saveVideo, a null row or blank id does not stop the loop; later rows are still
        // read.
        for (int i = 2; i <= rows; i++) {
            Row row = albumSheet.getRow(i);// 获取行对象
            // An empty row holds no album and is skipped.
            if (Objects.isNull(row)) {
                continue;
            }
            // Columns 0 to 20 are read in fixed order, so the sheet layout must match these
            // indexes exactly.
            String id = ExcelUtil.getCell(row.getCell(0));
            String title = ExcelUtil.getCell(row.getCell(1));
            String subTitle = ExcelUtil.getCell(row.getCell(2));
            String totalEpisode = ExcelUtil.getCell(row.getCell(3));
            String isFinished = ExcelUtil.getCell(row.getCell(4));
            // coverUrl竖图
            String vCoverUrl = ExcelUtil.getCell(row.getCell(5));
            String description = ExcelUtil.getCell(row.getCell(6));
            String chargeType = ExcelUtil.getCell(row.getCell(7));
            String oupgcType = ExcelUtil.getCell(row.getCell(8));
            //coverUrl封面地址，横图
            String coverUrl = ExcelUtil.getCell(row.getCell(9));
            String contentScore = ExcelUtil.getCell(row.getCell(10));
            String operation = ExcelUtil.getCell(row.getCell(11));
            String suggestMaxPrice = ExcelUtil.getCell(row.getCell(12));
            String suggestMinPrice = ExcelUtil.getCell(row.getCell(13));
            String costPrice = ExcelUtil.getCell(row.getCell(14));
            String auditionNum = ExcelUtil.getCell(row.getCell(15));
            String courseType = ExcelUtil.getCell(row.getCell(16));
            String gradeStagId = ExcelUtil.getCell(row.getCell(17));
            String courseId = ExcelUtil.getCell(row.getCell(18));
            String bookVersionId = ExcelUtil.getCell(row.getCell(19));
            String textbookId = ExcelUtil.getCell(row.getCell(20));

            AliGenieSyncAlbum aliGenieSyncAlbum = new AliGenieSyncAlbum();
            aliGenieSyncAlbum.setId(NumberUtils.createLong(id));
            aliGenieSyncAlbum.setTitle(title);
            aliGenieSyncAlbum.setSubTitle(subTitle);
            aliGenieSyncAlbum.setTotalEpisode(NumberUtils.createLong(totalEpisode));
            aliGenieSyncAlbum.setIsFinished(NumberUtils.createLong(isFinished));
            if (StringUtils.isNotBlank(vCoverUrl)) {
                vCoverUrl  = "http://img.example/images/aligenie/album/" + vCoverUrl.replaceAll("\u00a0", "");
            }
            aliGenieSyncAlbum.setVCoverUrl(vCoverUrl.replaceAll(" ", ""));
            aliGenieSyncAlbum.setChargeType(NumberUtils.createLong(chargeType));
            aliGenieSyncAlbum.setOupgcType(oupgcType);
            // The horizontal cover uses the same album base path but only plain spaces are
            // removed.
            if (StringUtils.isNotBlank(coverUrl)) {
                coverUrl  = "http://img.example/images/aligenie/album/" + coverUrl.replaceAll(" ", "");
            }
            aliGenieSyncAlbum.setCoverUrl(coverUrl);
            // The title, not the value read from column 6, becomes the stored description.
            aliGenieSyncAlbum.setDescription(title);
            aliGenieSyncAlbum.setOperation(operation);
            aliGenieSyncAlbum.setSuggestMaxPrice(NumberUtils.createLong(suggestMaxPrice));
            aliGenieSyncAlbum.setSuggestMinPrice(NumberUtils.createLong(suggestMinPrice));
            aliGenieSyncAlbum.setCostPrice(NumberUtils.createLong(costPrice));
            aliGenieSyncAlbum.setAuditionNum(NumberUtils.createLong(auditionNum));
            // gradeStagId, courseId, bookVersionId and textbookId stay text, while courseType is
            // decoded to a Long.
            aliGenieSyncAlbum.setCourseType(NumberUtils.createLong(courseType));
            aliGenieSyncAlbum.setGradeStagId(gradeStagId);
            aliGenieSyncAlbum.setCourseId(courseId);
            aliGenieSyncAlbum.setBookVersionId(bookVersionId);
            aliGenieSyncAlbum.setTextbookId(textbookId);

            albumList.add(aliGenieSyncAlbum);
        }
        // Albums are stored in one call after every row has been parsed, so a parse failure in any
        // row stores none of this sheet.
        aliSyncAlbumRepository.save(albumList);
    }

    /**
     * Pushes several albums in one request; compared with syncSingleAlbum2Ali it sends content
     * score "10" and sets neither the category id nor the education flag.
     */
    private void syncAlbum2Ali(List<AliGenieSyncAlbum> albumList) {

        TaobaoClient client = TaobaoClientUtil.getTaobaoClient();
        AlibabaAilabsAligenieOpenvideoalbumScenepushRequest req = new AlibabaAilabsAligenieOpenvideoalbumScenepushRequest();
        req.setSceneType(1L);
        req.setSceneValue("YOUR_SCENE_VALUE");
        List<AlibabaAilabsAligenieOpenvideoalbumScenepushRequest.RawVideoAlbum> rawAlbums = new ArrayList<>();
        albumList.forEach(aliGenieSyncAlbum -> {
            AlibabaAilabsAligenieOpenvideoalbumScenepushRequest.RawVideoAlbum rawAlbum = new AlibabaAilabsAligenieOpenvideoalbumScenepushRequest.RawVideoAlbum();
            rawAlbum.setChargeType(aliGenieSyncAlbum.getChargeType());
            rawAlbum.setDescription(aliGenieSyncAlbum.getDescription());
            rawAlbum.setTitle(aliGenieSyncAlbum.getTitle());
            rawAlbum.setTotalEpisode(aliGenieSyncAlbum.getTotalEpisode());
            rawAlbum.setSubTitle(aliGenieSyncAlbum.getSubTitle());
            rawAlbum.setId(aliGenieSyncAlbum.getId() + "");
            rawAlbum.setCoverUrl(aliGenieSyncAlbum.getCoverUrl());
            rawAlbum.setIsFinished(1L);
            // The stored isFinished value is what the request carries when it is sent.
            rawAlbum.setIsFinished(aliGenieSyncAlbum.getIsFinished());
            rawAlbum.setOupgcType(aliGenieSyncAlbum.getOupgcType());
            rawAlbum.setvCoverUrl(aliGenieSyncAlbum.getVCoverUrl());
            rawAlbum.setContentScore("10");
            rawAlbum.setOperation(aliGenieSyncAlbum.getOperation());
            rawAlbum.setSuggestMaxPrice(aliGenieSyncAlbum.getSuggestMaxPrice());
            rawAlbum.setSuggestMinPrice(aliGenieSyncAlbum.getSuggestMinPrice());
            rawAlbum.setCostPrice(aliGenieSyncAlbum.getCostPrice());
            rawAlbum.setAuditionNum(aliGenieSyncAlbum.getAuditionNum());
            rawAlbum.setCourseType(aliGenieSyncAlbum.getCourseType());
            rawAlbum.setGradeStagId(aliGenieSyncAlbum.getGradeStagId());
            rawAlbum.setCourseId(aliGenieSyncAlbum.getCourseId());
            rawAlbum.setBookVersionId(aliGenieSyncAlbum.getBookVersionId());
            rawAlbum.setTextbookId(aliGenieSyncAlbum.getTextbookId());
            rawAlbums.add(rawAlbum);
        });
        req.setParamList(rawAlbums);
        AlibabaAilabsAligenieOpenvideoalbumScenepushResponse response;

        try {
            response = client.execute(req);
        } catch (ApiException e) {
            throw new IllegalStateException(e);
        }
        // As in the other pushes, only the response body is printed.
        System.out.println(response.getBody());
    }
}
