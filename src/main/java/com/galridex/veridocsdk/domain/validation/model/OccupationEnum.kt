/*
 * Pairs each occupation constant with a string id and a display label.
 */
package com.galridex.veridocsdk.domain.validation.model

enum class OccupationEnum(val id: String, val value: String) {
    NONE("none", "Sin actividad económica"),
    STUDENT("student", "Estudiante"),
    EMPLOYEE("employee", "Empleado"),
    FREELANCER("freelancer", "Profesionista independiente"),
    BUSINESS("bussiness_man", "Empresario"),
    RENTER("renter", "Arrendatario"),
    RETIRED("retired", "Jubilado o pensionado");

    /**
     * Returns the label rather than the id, so string conversion shows the label.
     */
    override fun toString(): String = value
}
