/*
 * Serializable bean holding a case record's fields, each private with a getter and setter;
 * Business12369 extends it. Most String setters trim their argument and pass null through
 * unchanged, while setFjid stores the value as given. Besides the report, handling and reply
 * fields, it carries taskDbid and parentId. The subclass does not redeclare those two, so they are
 * the parent fields that subclass instances actually use.
 */
package com.hm.op.HB_TL.Bean;

import java.io.Serializable;

public class Business12369Song implements Serializable{
    /**
     * Private, so a subclass that declares its own id gets a separate field. This one is reached
     * only through the accessors in this class.
     */
    private Integer id;

    /**
     * Three fields share this declaration, and the trailing comment describes only creater.
     * taskDbid and parentId have their own accessors near the end of the class.
     */
    private String creater, taskDbid, parentId;//创建人

    /**
     * A primitive long, so an unset creation time reads as 0 rather than null.
     */
    private long createTime;//创建时间

    private String slfs;//受理方式

    /**
     * The trailing comment describes only jbfs; jbrSex shares the declaration.
     */
    private String jbfs,jbrSex;//举报方式

    private String jbfl;//举报分类

    private String wrzl;//污染种类

    private String jblx;//举报类型

    /**
     * Kept as text, so it is trimmed but never parsed or checked as a number.
     */
    private String jbrrs;//举报人数

    private String jbrName;

    private String jbrMobile;

    private String jbrEmail;

    private String bjbdwmc;//被举报单位名称

    private String bjbdwdz;//被举报单位地址

    private String bjbdwxzq;//被举报单位所在行政区

    private String wcsj;//完成时间

    private String jbqkms;//举报情况描述

    private String xcjcnrjqk;//现场检查内容及情况

    private String xcclyj;//现场处理意见

    private String ldclyj;//领导处理意见

    private String bjcdwry;//被检查单位人员

    private String fzrqz;//负责人签字

    private String cljg;//处理结果

    private String qzmyd;//群众满意度

    /**
     * Defaults to 0 when no reply time has been set.
     */
    private long hfsj;//回复时间

    private String lddajcljgyj;//领导对案件检查处理结果意见

    /**
     * Its setter, unlike most here, does not trim.
     */
    private String fjid;//查阅附件id

    private String bjcdw;//被检查单位

    private String hfyj;//回复意见

    /**
     * Three fields in one declaration, each with a trimming setter at the end of the class.
     */
    private String lcslkey,lcslid,ngrloginname;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getCreater() {
        return creater;
    }

    public void setCreater(String creater) {
        // Null stays null; otherwise surrounding whitespace is removed. For example, "  abc "
        // becomes "abc" and "   " becomes an empty string.
        this.creater = creater == null ? null : creater.trim();
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        // Stored as given, with no range check, so zero or negative values are kept.
        this.createTime = createTime;
    }

    public String getSlfs() {
        return slfs;
    }

    public void setSlfs(String slfs) {
        this.slfs = slfs == null ? null : slfs.trim();
    }

    public String getJbfs() {
        return jbfs;
    }

    public void setJbfs(String jbfs) {
        this.jbfs = jbfs == null ? null : jbfs.trim();
    }

    public String getJbfl() {
        return jbfl;
    }

    public void setJbfl(String jbfl) {
        this.jbfl = jbfl == null ? null : jbfl.trim();
    }

    public String getWrzl() {
        return wrzl;
    }

    public void setWrzl(String wrzl) {
        this.wrzl = wrzl == null ? null : wrzl.trim();
    }

    public String getJblx() {
        return jblx;
    }

    public void setJblx(String jblx) {
        this.jblx = jblx == null ? null : jblx.trim();
    }

    public String getJbrrs() {
        return jbrrs;
    }

    public void setJbrrs(String jbrrs) {
        this.jbrrs = jbrrs == null ? null : jbrrs.trim();
    }

    public String getJbrName() {
        return jbrName;
    }

    public void setJbrName(String jbrName) {
        this.jbrName = jbrName == null ? null : jbrName.trim();
    }

    public String getJbrSex() {
        return jbrSex;
    }

    public void setJbrSex(String jbrSex) {
        // Trimmed free text; no fixed set of values is checked.
        this.jbrSex = jbrSex == null ? null : jbrSex.trim();
    }

    public String getJbrMobile() {
        return jbrMobile;
    }

    public void setJbrMobile(String jbrMobile) {
        this.jbrMobile = jbrMobile == null ? null : jbrMobile.trim();
    }

    public String getJbrEmail() {
        return jbrEmail;
    }

    public void setJbrEmail(String jbrEmail) {
        this.jbrEmail = jbrEmail == null ? null : jbrEmail.trim();
    }

    public String getBjbdwmc() {
        return bjbdwmc;
    }

    public void setBjbdwmc(String bjbdwmc) {
        this.bjbdwmc = bjbdwmc == null ? null : bjbdwmc.trim();
    }

    public String getBjbdwdz() {
        return bjbdwdz;
    }

    public void setBjbdwdz(String bjbdwdz) {
        this.bjbdwdz = bjbdwdz == null ? null : bjbdwdz.trim();
    }

    public String getBjbdwxzq() {
        return bjbdwxzq;
    }

    public void setBjbdwxzq(String bjbdwxzq) {
        this.bjbdwxzq = bjbdwxzq == null ? null : bjbdwxzq.trim();
    }

    public String getWcsj() {
        return wcsj;
    }

    public void setWcsj(String wcsj) {
        // Held as trimmed text, not as a long like createTime and hfsj.
        this.wcsj = wcsj == null ? null : wcsj.trim();
    }

    public String getJbqkms() {
        return jbqkms;
    }

    public void setJbqkms(String jbqkms) {
        this.jbqkms = jbqkms == null ? null : jbqkms.trim();
    }

    public String getXcjcnrjqk() {
        return xcjcnrjqk;
    }

    public void setXcjcnrjqk(String xcjcnrjqk) {
        this.xcjcnrjqk = xcjcnrjqk == null ? null : xcjcnrjqk.trim();
    }

    public String getXcclyj() {
        return xcclyj;
    }

    public void setXcclyj(String xcclyj) {
        this.xcclyj = xcclyj == null ? null : xcclyj.trim();
    }

    public String getLdclyj() {
        return ldclyj;
    }

    public void setLdclyj(String ldclyj) {
        this.ldclyj = ldclyj == null ? null : ldclyj.trim();
    }

    public String getBjcdwry() {
        return bjcdwry;
    }

    public void setBjcdwry(String bjcdwry) {
        this.bjcdwry = bjcdwry == null ? null : bjcdwry.trim();
    }

    public String getFzrqz() {
        return fzrqz;
    }

    public void setFzrqz(String fzrqz) {
        this.fzrqz = fzrqz == null ? null : fzrqz.trim();
    }

    public String getCljg() {
        return cljg;
    }

    public void setCljg(String cljg) {
        this.cljg = cljg == null ? null : cljg.trim();
    }

    public String getQzmyd() {
        return qzmyd;
    }

    public void setQzmyd(String qzmyd) {
        this.qzmyd = qzmyd == null ? null : qzmyd.trim();
    }

    public long getHfsj() {
        return hfsj;
    }

    public void setHfsj(long hfsj) {
        // Stored as given, with no range or unit check.
        this.hfsj = hfsj;
    }

    public String getLddajcljgyj() {
        return lddajcljgyj;
    }

    public void setLddajcljgyj(String lddajcljgyj) {
        this.lddajcljgyj = lddajcljgyj == null ? null : lddajcljgyj.trim();
    }

    public String getFjid() {
        return fjid;
    }

    public void setFjid(String fjid) {
        // Stores the value untrimmed, so surrounding spaces are kept.
        this.fjid = fjid;
    }

    public String getBjcdw() {
        return bjcdw;
    }

    public void setBjcdw(String bjcdw) {
        this.bjcdw = bjcdw == null ? null : bjcdw.trim();
    }

    public String getHfyj() {
        return hfyj;
    }

    public void setHfyj(String hfyj) {
        this.hfyj = hfyj == null ? null : hfyj.trim();
    }

    public String getTaskDbid() {
        return taskDbid;
    }

    public void setTaskDbid(String taskDbid) {
        // Trimmed like the other ids, with null kept as null. Business12369 has no taskDbid of its
        // own, so its instances store the value here.
        this.taskDbid = taskDbid == null ? null : taskDbid.trim();
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        // Same trimming rule. As with taskDbid, subclass instances store their value in this
        // field.
        this.parentId = parentId == null ? null : parentId.trim();
    }
    public String getLcslkey() {
        return lcslkey;
    }

    public void setLcslkey(String lcslkey) {
        this.lcslkey = lcslkey == null ? null : lcslkey.trim();
    }

    public String getLcslid() {
        return lcslid;
    }

    public void setLcslid(String lcslid) {
        this.lcslid = lcslid == null ? null : lcslid.trim();
    }

    public String getNgrloginname() {
        return ngrloginname;
    }

    public void setNgrloginname(String ngrloginname) {
        // Business12369 overrides this setter, so on a subclass instance this method and the field
        // it writes are bypassed.
        this.ngrloginname = ngrloginname == null ? null : ngrloginname.trim();
    }

}
