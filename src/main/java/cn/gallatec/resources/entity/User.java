/*
 * Maps an admin account with user name, password and status. Of all the entities shown, only this
 * one has a String id.
 */
package cn.gallatec.resources.entity;

import cn.gallatec.resources.enums.BaseStatusEnum;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;

/**
 * 后台管理员，密码存为MD5十六进制
 */
@Entity
@DynamicInsert
@DynamicUpdate
@Data
@Table(name="user")
public class User implements Serializable {
    @Id
    private String id;
    @Column(name="user_name")
    private String userName;
    private String password;
    /**
     * Stored by ordinal like the other BaseStatusEnum fields.
     */
    private BaseStatusEnum status;
    /**
     * Kept by the database: set on insert, and gmt_modified on every change.
     */
    @Column(name="gmt_created", insertable = false, updatable = false)
    private Date gmtCreated;
    @Column(name="gmt_modified", insertable = false, updatable = false)
    private Date gmtModified;
}
