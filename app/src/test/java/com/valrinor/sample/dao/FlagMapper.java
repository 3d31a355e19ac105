package com.valrinor.sample.dao;

import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Result;
import org.apache.ibatis.annotations.Results;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.type.JdbcType;

/**
 * Test helper: stands for a mapper of the back end, found through the dao package scan.
 */
public interface FlagMapper {

    /**
     * Binds the Boolean as TINYINT, so the stored values are 1 and 0.
     */
    @Insert("INSERT INTO flag_row (id, flag) VALUES (#{id}, #{flag,jdbcType=TINYINT})")
    void insert(@Param("id") int id, @Param("flag") Boolean flag);

    /**
     * Reads TINYINT back as Boolean. The test expects only 1 to be true.
     */
    @Select("SELECT flag FROM flag_row WHERE id = #{id}")
    @Results(@Result(column = "flag", javaType = Boolean.class, jdbcType = JdbcType.TINYINT))
    Boolean getFlag(@Param("id") int id);
}
