package com.valrinor.common.handler;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.ibatis.type.BaseTypeHandler;
import org.apache.ibatis.type.JdbcType;
import org.apache.ibatis.type.MappedJdbcTypes;
import org.apache.ibatis.type.MappedTypes;

/**
 * <p>
 * 适用于数据库 tinyint(1) -> java Boolean
 * </p>
 *
 */
@MappedTypes(Boolean.class)
@MappedJdbcTypes(JdbcType.TINYINT)
public class BpmnTinyIntToBooleanHandler extends BaseTypeHandler<Boolean> {

    /**
     * A true value is written as 1, and false is written as 0. BaseTypeHandler sets SQL NULL
     * itself, so this method never gets a null.
     */
    @Override
    public void setNonNullParameter(PreparedStatement ps, int i, Boolean parameter, JdbcType jdbcType)
            throws SQLException {
        ps.setInt(i, Boolean.TRUE.equals(parameter) ? 1 : 0);
    }

    @Override
    public Boolean getNullableResult(ResultSet rs, String columnName) throws SQLException {
        // getInt yields 0 for SQL NULL. A NULL column therefore reads as false here, not null.
        // Only exactly 1 maps to true. Any other stored value, such as 2 or -1, reads as false.
        return rs.getInt(columnName) == 1;
    }

    @Override
    public Boolean getNullableResult(ResultSet rs, int columnIndex) throws SQLException {
        return rs.getInt(columnIndex) == 1;
    }

    @Override
    public Boolean getNullableResult(CallableStatement cs, int columnIndex) throws SQLException {
        return cs.getInt(columnIndex) == 1;
    }
}
