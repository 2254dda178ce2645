// Stand-in for the Taobao open-platform SDK class of this name, written for this project.
// It never reaches AliGenie/Taobao: nothing here makes a network call.
package com.taobao.api.request;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.api.response.AlibabaAilabsAligenieOpenvideoalbumScenepushResponse;

/**
 * Builds the request for the video-album scene push. Unlike the SDK request, this stub has no
 * check method, so nothing is validated before execute runs. It also passes param_list on as the
 * list of objects rather than as JSON text. The client here therefore serializes each album with
 * its Java camelCase names, or the name a JSONField annotation gives, instead of the SDK's
 * snake_case API field names.
 */
public class AlibabaAilabsAligenieOpenvideoalbumScenepushRequest extends ScenePushRequest<AlibabaAilabsAligenieOpenvideoalbumScenepushResponse, AlibabaAilabsAligenieOpenvideoalbumScenepushRequest.RawVideoAlbum> {

    @Override
    public String getApiMethodName() {
        return "alibaba.ailabs.aligenie.openvideoalbum.scenepush";
    }

    @Override
    public Class<AlibabaAilabsAligenieOpenvideoalbumScenepushResponse> getResponseClass() {
        return AlibabaAilabsAligenieOpenvideoalbumScenepushResponse.class;
    }

    public static class RawVideoAlbum {

        private String id;
        private String title;
        private String subTitle;
        private String description;
        private Long totalEpisode;
        private Long isFinished;
        private Long chargeType;
        private Long commonCateId;
        private String coverUrl;
        private String vCoverUrl;
        private String oupgcType;
        private String contentScore;
        private String operation;
        private Long suggestMaxPrice;
        private Long suggestMinPrice;
        private Long costPrice;
        private Long auditionNum;
        private Boolean isEducation;
        private Long courseType;
        private String gradeStagId;
        private String courseId;
        private String bookVersionId;
        private String textbookId;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public Long getTotalEpisode() {
            return totalEpisode;
        }

        public void setTotalEpisode(Long totalEpisode) {
            this.totalEpisode = totalEpisode;
        }

        public Long getIsFinished() {
            return isFinished;
        }

        public void setIsFinished(Long isFinished) {
            this.isFinished = isFinished;
        }

        public Long getChargeType() {
            return chargeType;
        }

        public void setChargeType(Long chargeType) {
            this.chargeType = chargeType;
        }

        public Long getCommonCateId() {
            return commonCateId;
        }

        public void setCommonCateId(Long commonCateId) {
            this.commonCateId = commonCateId;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }

        /** Named explicitly so the JSON field is "vCoverUrl". */
        @JSONField(name = "vCoverUrl")
        public String getvCoverUrl() {
            return vCoverUrl;
        }

        public void setvCoverUrl(String vCoverUrl) {
            this.vCoverUrl = vCoverUrl;
        }

        public String getOupgcType() {
            return oupgcType;
        }

        public void setOupgcType(String oupgcType) {
            this.oupgcType = oupgcType;
        }

        public String getContentScore() {
            return contentScore;
        }

        public void setContentScore(String contentScore) {
            this.contentScore = contentScore;
        }

        public String getOperation() {
            return operation;
        }

        public void setOperation(String operation) {
            this.operation = operation;
        }

        public Long getSuggestMaxPrice() {
            return suggestMaxPrice;
        }

        public void setSuggestMaxPrice(Long suggestMaxPrice) {
            this.suggestMaxPrice = suggestMaxPrice;
        }

        public Long getSuggestMinPrice() {
            return suggestMinPrice;
        }

        public void setSuggestMinPrice(Long suggestMinPrice) {
            this.suggestMinPrice = suggestMinPrice;
        }

        public Long getCostPrice() {
            return costPrice;
        }

        public void setCostPrice(Long costPrice) {
            this.costPrice = costPrice;
        }

        public Long getAuditionNum() {
            return auditionNum;
        }

        public void setAuditionNum(Long auditionNum) {
            this.auditionNum = auditionNum;
        }

        public Boolean getIsEducation() {
            return isEducation;
        }

        public void setIsEducation(Boolean isEducation) {
            this.isEducation = isEducation;
        }

        public Long getCourseType() {
            return courseType;
        }

        public void setCourseType(Long courseType) {
            this.courseType = courseType;
        }

        public String getGradeStagId() {
            return gradeStagId;
        }

        public void setGradeStagId(String gradeStagId) {
            this.gradeStagId = gradeStagId;
        }

        public String getCourseId() {
            return courseId;
        }

        public void setCourseId(String courseId) {
            this.courseId = courseId;
        }

        public String getBookVersionId() {
            return bookVersionId;
        }

        public void setBookVersionId(String bookVersionId) {
            this.bookVersionId = bookVersionId;
        }

        public String getTextbookId() {
            return textbookId;
        }

        public void setTextbookId(String textbookId) {
            this.textbookId = textbookId;
        }
    }
}
