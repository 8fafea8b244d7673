package com.prilavio.Bean;

/**
 * One row of the personnel list: name, bzname, gzname and state, as in an attendance record.
 */
public class PersonnelBean extends personnelBean2 {
}
