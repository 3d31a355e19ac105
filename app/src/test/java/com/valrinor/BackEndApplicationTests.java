/*
 * Boots the full application context and checks three things: binding of the pangu properties, how
 * FlagMapper writes booleans to a TINYINT column and reads them back, and how the service advice
 * applies transactions. The transaction test expects a save method to roll back after a checked
 * exception, and a get method to run in a read-only transaction.
 */
package com.valrinor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;

import com.valrinor.common.config.PanguProperties;
import com.valrinor.sample.dao.FlagMapper;
import com.valrinor.sample.service.impl.FlagServiceImpl;

/**
 * Turns on enable-mail, so the test can tell a bound value from the default.
 */
@SpringBootTest(properties = "pangu.enable-mail=true")
class BackEndApplicationTests {

    @Autowired
    private PanguProperties panguProperties;

    @Autowired
    private FlagMapper flagMapper;

    @Autowired
    private FlagServiceImpl flagService;

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Test
    void bindsPanguPropertiesAndKeepsDefaults() {
        assertTrue(panguProperties.getEnableMail());
        // The test does not set delete, so false is the value kept from the defaults.
        assertFalse(panguProperties.getDelete());
    }

    @Test
    void mapperStoresBooleansAsTinyIntAndReadsOnlyOneAsTrue() {
        flagMapper.insert(1, true);
        flagMapper.insert(2, false);
        // Plain SQL writes 2 and NULL, values the mapper never writes, to see how it reads them.
        jdbcTemplate.update("INSERT INTO flag_row (id, flag) VALUES (3, 2), (4, NULL)");

        assertEquals(1, jdbcTemplate.queryForObject("SELECT flag FROM flag_row WHERE id = 1", Integer.class));
        assertEquals(0, jdbcTemplate.queryForObject("SELECT flag FROM flag_row WHERE id = 2", Integer.class));
        assertTrue(flagMapper.getFlag(1));
        // Only a stored 1 reads as true; both 2 and NULL read as false, never null.
        assertFalse(flagMapper.getFlag(3));
        assertFalse(flagMapper.getFlag(4));
    }

    @Test
    void implMethodsRunInTransactionsByName() {
        // Spring rolls back only unchecked exceptions by default, so a count of zero shows the
        // advice also rolls back a checked Exception.
        assertThrows(Exception.class, () -> flagService.saveThenFail(10));
        assertEquals(0, jdbcTemplate.queryForObject("SELECT COUNT(*) FROM flag_row WHERE id = 10", Integer.class));
        assertTrue(flagService.getInReadOnlyTransaction());
    }
}
