CREATE TABLE IF NOT EXISTS `channel` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `code` VARCHAR(64),
  `title` VARCHAR(255),
  `secret` VARCHAR(255),
  `sort` INT,
  `status` TINYINT DEFAULT 0,
  `gmt_created` DATETIME DEFAULT CURRENT_TIMESTAMP,
  `gmt_modified` DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  UNIQUE KEY `uk_channel_code` (`code`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `course` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `channel_id` BIGINT,
  `code` VARCHAR(64),
  `title` VARCHAR(255),
  `key_words` VARCHAR(255),
  `icon_img` VARCHAR(255),
  `description` TEXT,
  `template` TINYINT DEFAULT 0,
  `continuity` TINYINT DEFAULT 0,
  `ware_num` INT DEFAULT 0,
  `category` TINYINT DEFAULT 0,
  `versions` VARCHAR(64),
  `type` TINYINT DEFAULT 0,
  `status` TINYINT DEFAULT 0,
  `gmt_created` DATETIME DEFAULT CURRENT_TIMESTAMP,
  `gmt_modified` DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  KEY `idx_course_channel` (`channel_id`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ware` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `course_id` BIGINT,
  `code` VARCHAR(64),
  `title` VARCHAR(255),
  `sort` INT DEFAULT 0,
  `total_second` INT DEFAULT 0,
  `total_time` VARCHAR(32),
  `is_free` TINYINT DEFAULT 0,
  `icon_img` VARCHAR(255),
  `play_url` VARCHAR(1024),
  `status` TINYINT DEFAULT 0,
  `gmt_created` DATETIME DEFAULT CURRENT_TIMESTAMP,
  `gmt_modified` DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  KEY `idx_ware_course` (`course_id`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `channel_course_relation` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `channel_id` BIGINT,
  `course_id` BIGINT,
  `sort` INT,
  `status` TINYINT DEFAULT 0,
  `gmt_created` DATETIME DEFAULT CURRENT_TIMESTAMP,
  `gmt_modified` DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  KEY `idx_ccr_channel` (`channel_id`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `channel_package_relation` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `channel_code` VARCHAR(64),
  `course_id` BIGINT,
  `package_id` BIGINT,
  `gmt_created` DATETIME DEFAULT CURRENT_TIMESTAMP,
  `gmt_modified` DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `package` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `channel_code` VARCHAR(64),
  `title` VARCHAR(255),
  `sort` INT DEFAULT 0,
  `status` TINYINT DEFAULT 0,
  `gmt_created` DATETIME DEFAULT CURRENT_TIMESTAMP,
  `gmt_modified` DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `product` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `channel_code` VARCHAR(64),
  `package_id` BIGINT,
  `name` VARCHAR(255),
  `type` TINYINT DEFAULT 0,
  `price` BIGINT,
  `first_month_price` BIGINT,
  `add_days` INT,
  `gmt_created` DATETIME DEFAULT CURRENT_TIMESTAMP,
  `gmt_modified` DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `member` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `channel` VARCHAR(64),
  `user_id` VARCHAR(128),
  `gmt_created` DATETIME DEFAULT CURRENT_TIMESTAMP,
  `gmt_modified` DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  UNIQUE KEY `uk_member` (`channel`, `user_id`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `orders` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `uid` VARCHAR(128),
  `user_phone` VARCHAR(32),
  `channel_code` VARCHAR(64),
  `name` VARCHAR(255),
  `product_id` BIGINT,
  `product_type` TINYINT,
  `package_id` BIGINT,
  `price` BIGINT,
  `external_price` VARCHAR(32),
  `add_days` INT,
  `trade_no` VARCHAR(128),
  `status` TINYINT DEFAULT 0,
  `gmt_created` DATETIME DEFAULT CURRENT_TIMESTAMP,
  `gmt_modified` DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  KEY `idx_orders_user` (`channel_code`, `uid`),
  KEY `idx_orders_product` (`product_id`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `auth` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `uid` VARCHAR(128),
  `channel_code` VARCHAR(64),
  `pid` BIGINT,
  `title` VARCHAR(255),
  `start_time` DATETIME,
  `end_time` DATETIME,
  `status` TINYINT DEFAULT 0,
  `gmt_created` DATETIME DEFAULT CURRENT_TIMESTAMP,
  `gmt_modified` DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  KEY `idx_auth_user` (`uid`, `channel_code`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `user` (
  `id` VARCHAR(64) PRIMARY KEY,
  `user_name` VARCHAR(64),
  `password` VARCHAR(64),
  `status` TINYINT DEFAULT 0,
  `gmt_created` DATETIME DEFAULT CURRENT_TIMESTAMP,
  `gmt_modified` DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `operation_log` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `uid` VARCHAR(128),
  `channel_code` VARCHAR(64),
  `ip` VARCHAR(64),
  `method_name` VARCHAR(128),
  `request_url` VARCHAR(512),
  `param_json` TEXT,
  `return_data` MEDIUMTEXT,
  `gmt_created` DATETIME DEFAULT CURRENT_TIMESTAMP,
  `gmt_modified` DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `play_log` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `uid` VARCHAR(128),
  `channel_code` VARCHAR(64),
  `package_id` BIGINT,
  `play_date` VARCHAR(10),
  `gmt_created` DATETIME DEFAULT CURRENT_TIMESTAMP,
  `gmt_modified` DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  KEY `idx_play_date` (`play_date`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `visitor_log` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `uid` VARCHAR(128),
  `channel` VARCHAR(64),
  `day` VARCHAR(10),
  `gmt_created` DATETIME DEFAULT CURRENT_TIMESTAMP,
  `gmt_modified` DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `daily_report` (
  `id` BIGINT PRIMARY KEY,
  `day` VARCHAR(10),
  `channel_code` VARCHAR(64),
  `package_id` BIGINT,
  `package_title` VARCHAR(255),
  `pv` INT,
  `uv` INT,
  `monthly_payment` INT,
  `quarterly_payment` INT,
  `yearly_payment` INT,
  `total_payment` INT,
  `consecutive_monthly` INT,
  `append_consecutive_monthly` INT,
  `continue_consecutive_monthly` INT,
  `monthly_conversion` VARCHAR(16),
  `quarterly_conversion` VARCHAR(16),
  `yearly_conversion` VARCHAR(16),
  `consecutive_conversion` VARCHAR(16),
  `per_capita_play` VARCHAR(16),
  `total_conversion` VARCHAR(16),
  `append_total_conversion` VARCHAR(16),
  `vip_uv` INT,
  `wait_vip_uv` INT,
  `vip_proportion` VARCHAR(16),
  `gmt_created` DATETIME DEFAULT CURRENT_TIMESTAMP,
  `gmt_modified` DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  KEY `idx_daily_report_day` (`day`)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ali_genie_sync_album` (
  `id` BIGINT PRIMARY KEY,
  `audition_num` BIGINT,
  `charge_type` BIGINT,
  `cost_price` BIGINT,
  `cover_url` VARCHAR(1024),
  `description` TEXT,
  `is_finished` BIGINT,
  `operation` VARCHAR(32),
  `oupgc_type` VARCHAR(32),
  `sub_title` VARCHAR(255),
  `suggest_max_price` BIGINT,
  `suggest_min_price` BIGINT,
  `title` VARCHAR(255),
  `total_episode` BIGINT,
  `v_cover_url` VARCHAR(1024),
  `common_cate_id` VARCHAR(64),
  `course_type` BIGINT,
  `grade_stag_id` VARCHAR(64),
  `course_id` VARCHAR(64),
  `book_version_id` VARCHAR(64),
  `textbook_id` VARCHAR(64),
  `status` TINYINT DEFAULT 0,
  `gmt_created` DATETIME DEFAULT CURRENT_TIMESTAMP,
  `gmt_modified` DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `ali_genie_sync_video` (
  `id` BIGINT PRIMARY KEY,
  `album_id` BIGINT,
  `title` VARCHAR(255),
  `description` TEXT,
  `duration` BIGINT,
  `charge_type` BIGINT,
  `play_url` VARCHAR(1024),
  `support_definition` VARCHAR(64),
  `oupgc_type` VARCHAR(32),
  `cover_url` VARCHAR(1024),
  `operation` VARCHAR(32),
  `order_index` BIGINT,
  `suggest_max_price` BIGINT,
  `suggest_min_price` BIGINT,
  `cost_price` BIGINT,
  `audition_second` BIGINT,
  `gmt_created` DATETIME DEFAULT CURRENT_TIMESTAMP,
  `gmt_modified` DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  KEY `idx_video_album` (`album_id`)
) DEFAULT CHARSET=utf8mb4;
