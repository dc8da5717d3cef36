/*
 * Mutable bean for one case record that extends Business12369Song and adds workflow and deletion
 * details: execution id, activity name, a deletion flag, deletion time and deleter name. It
 * redeclares most of the parent's fields as its own private fields and overrides the matching
 * accessors, so a value set on an instance of this class lives only in this class's copy. taskDbid
 * and parentId are not redeclared, so they still use the parent's fields through inherited
 * accessors. Most String setters trim their argument and keep null as null. setFjid,
 * setExecutionId and setActivityName store the value as given.
 */
package com.hm.op.HB_TL.Bean;

public class Business12369 extends Business12369Song{
    /**
     * This is a separate field from the parent's private id. The getId and setId below override
     * the parent's, so callers of a Business12369 always see this copy.
     */
    private Integer id;

    private String creater;//创建人

    /**
     * A primitive long, so an unset creation time reads as 0 rather than null.
     */
    private long createTime;//创建时间

    private String slfs;//受理方式

    private String jbfs;//举报方式

    private String jbfl;//举报分类

    private String wrzl;//污染种类

    private String jblx;//举报类型

    private String jbrrs;//举报人数

    private String jbrName;

    private String jbrSex;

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
     * Like createTime, this defaults to 0 when never set. No unit or range is checked anywhere in
     * this class.
     */
    private long hfsj;//回复时间

    private String lddajcljgyj;//领导对案件检查处理结果意见

    /**
     * Unlike most String fields here, its setter stores the value untrimmed.
     */
    private String fjid;//查阅附件id

    private String bjcdw;//被检查单位

    private String hfyj;//回复意见

    /**
     * This field is declared only in this class, as are delTime, delName, activityName and
     * executionId. The parent has no deletion fields.
     */
    private String isdel;//是否删除

    /**
     * A primitive long, so a record that was never deleted reads 0 here, not null.
     */
    private long delTime;//删除时间

    private String delName;//删除人姓名

    /**
     * The three fields share one declaration. Each has its own accessor pair near the end of the
     * class, and each of those setters trims.
     */
    private String lcslkey,lcslid,ngrloginname;

    private String activityName;


    /**
     * These accessors come before the field they use. Java allows members in any order, so
     * executionId, declared below, is in scope here.
     */
    public String getExecutionId() {
        return executionId;
    }

    /**
     * Stores the id exactly as given, with no trimming, so surrounding spaces survive.
     */
    public void setExecutionId(String executionId) {
        this.executionId = executionId;
    }

    private String executionId;

    public String getActivityName() {
        return activityName;
    }

    /**
     * Also stores the value untrimmed, unlike the trimming setters that follow.
     */
    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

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
        // This is the pattern the trimming setters share. Null stays null; otherwise leading and
        // trailing whitespace is removed. For example, "  abc " is stored as "abc" and "   "
        // becomes an empty string.
        this.creater = creater == null ? null : creater.trim();
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        // Stored as given, so negative or zero values are kept without any check.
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
        // Held as a String, so the value is trimmed text and is never parsed or checked as a
        // number here.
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
        this.jbrSex = jbrSex == null ? null : jbrSex.trim();
    }

    public String getJbrMobile() {
        return jbrMobile;
    }

    public void setJbrMobile(String jbrMobile) {
        // The value is only trimmed; no format is validated.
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

    /**
     * Held as trimmed text, unlike createTime, hfsj and delTime, which are long values.
     */
    public void setWcsj(String wcsj) {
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

    /**
     * Stores the value untrimmed, so " 12 " keeps its spaces, unlike the neighbouring setters.
     */
    public void setFjid(String fjid) {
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

    public String getIsdel() {
        return isdel;
    }

    public void setIsdel(String isdel) {
        // Any trimmed string is accepted; no fixed set of flag values is enforced here.
        this.isdel = isdel == null ? null : isdel.trim();
    }

    public long getDelTime() {
        return delTime;
    }

    public void setDelTime(long delTime) {
        this.delTime = delTime;
    }

    public String getDelName() {
        return delName;
    }

    public void setDelName(String delName) {
        this.delName = delName == null ? null : delName.trim();
    }

    public String  getLcslkey() {
        return lcslkey;
    }

    /**
     * Overrides the parent's setLcslkey, so the value goes only into this class's own lcslkey
     * field.
     */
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

    /**
     * Like the other overridden accessors, this reads and writes only this class's copy. On a
     * Business12369, the parent's ngrloginname field stays at null.
     */
    public void setNgrloginname(String ngrloginname) {
        this.ngrloginname = ngrloginname == null ? null : ngrloginname.trim();
    }

}
