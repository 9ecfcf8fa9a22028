/*
 * Holds one classroom room as decoded from JSON: its groups, users, class, lesson, links and a
 * teaching-version string. Lookup helpers scan the nullable lists in order and return the first
 * match, or null when the list is absent or nothing matches. A User's identity is its id alone,
 * through equals and hashCode, while sorting uses rank_in_group and puts unranked users last. The
 * version property turns stage_max_version into 2 or 1.
 */
package com.valletix.feature.aiclass.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * RoomJsonAdapter builds this class with the no-argument constructor and assigns only the keys
 * found in the JSON, so any missing key leaves its property null.
 */
@JsonClass(generateAdapter = true)
class Room {
    /*
    * 小组
    * */
    var groups: List<Group>? = null

    /*
    * 教学版本号, "2" 对应版本 2, 其余为版本 1.
    * */
    var stage_max_version: String? = null

    /*
    * 该课堂所有的用户.
    *
    * 类型: 学生, 人工助教, AI助教.
    * */
    var users: List<User>? = null

    /**
     * 该房间内的班级
     * */
    @Json(name = "class")
    var cls: Class? = null

    /**
     * 该房间内的课
     * */
    var lesson: Lesson? = null

    /**
     * 与该房间内课堂有关的链接.
     */
    var links: Map<String, String>? = null

    /*
    * 某个班级
    * */
    @JsonClass(generateAdapter = true)
    class Class {
        var class_name: String? = null
        var id // 当前班级ID
                : Long = 0
        var school_name // 学校名称
                : String? = null
    }

    @JsonClass(generateAdapter = true)
    class Lesson {
        /**
         * Three parallel sets of fields describe the AI instructor, the human instructor and the
         * teacher; numbers default to 0 and strings to null when absent.
         */
        var AI_instructor_favorable_good_rate = 0f
        var AI_instructor_flower_count = 0
        var AI_instructor_full_body_shot: String? = null
        var AI_instructor_head_img: String? = null
        var AI_instructor_id: Long = 0
        var AI_instructor_introduction: String? = null
        var AI_instructor_name: String? = null
        var AI_instructor_sign: String? = null
        var id: Long = 0
        var instructor_favorable_good_rate = 0f
        var instructor_flower_count = 0
        var instructor_full_body_shot: String? = null
        var instructor_head_img: String? = null
        var instructor_id: Long = 0
        var instructor_introduction: String? = null
        var instructor_name: String? = null
        var instructor_sign: String? = null
        var lesson_instroduction: String? = null
        var lesson_name: String? = null
        var teacher_favorable_good_rate = 0f
        var teacher_flower_count = 0
        var teacher_full_body_shot: String? = null
        var teacher_head_img: String? = null
        var teacher_id: Long = 0
        var teacher_introduction: String? = null
        var teacher_name: String? = null
        var teacher_sign: String? = null
    }

    /**
     * 每一个User都是唯一的, 可以通过id来比较常规比较
     * */
    @JsonClass(generateAdapter = true)
    class User(var id: Long, var name: String) : Comparable<User> {
        /**
         * Counters, scores and rates default to 0 and lists to null when the JSON omits them; only
         * id and name are constructor parameters.
         */
        var absenteeism_lesson_count: Int = 0
        var achieve_count: Int = 0
        var banned_end: Long = 0
        var check_in_score: Int = 0
        var class_score: Long = 0
        var class_score_detail: List<ScoreDetail>? = null
        var contacts: List<Contact>? = null
        var correct_exercises_count: Int = 0
        var correct_rate: Float = 0f
        var current_score: Long = 0
        var exercises_correct_rate: Float = 0f
        var exercises_results: List<Long>? = null
        var finished_exercises_count: Int = 0
        var flower_count: Int = 0
        var full_atendance_rate: Float = 0f
        var group: Long = 0
        var head_img: String? = null
        var role: String? = null  // "人工助教", "学生", "AI助教"
        var is_later: Int = 0
        var is_leave_earlier: Int = 0
        var non_pk_exercise_class_score: Int = 0
        var pk_exercise_class_score: Int = 0
        var pk_win_rate: Float = 0f

        // -1 表示没有排名
        var rank_in_class: Int = -1
        /**
         * compareTo reads only this field; rank_in_class plays no part in ordering.
         */
        var rank_in_group: Int = -1

        var living: Boolean = false
        var is_break = false

        var praise_count: Int = 0
        var praise_list: List<Long>? = null

        /**
         * Each role check is an exact string match, so a null or differently spelled role makes
         * all three checks false.
         */
        fun isStudent(): Boolean {
            return "学生" == role
        }

        fun isInstructor(): Boolean {
            return "人工助教" == role
        }

        fun isAIInstructor(): Boolean {
            return "AI助教" == role
        }

        /**
         * Only id is compared, so two User objects with the same id but different scores or names
         * are equal.
         */
        override fun equals(other: Any?): Boolean {
            return other != null && other is User && other.id == this.id
        }

        override fun toString(): String {
            return "($name, $id, $rank_in_group, groupId=$group,living=$living)"
        }

        // 没有排名的用户排在最后
        override fun compareTo(user: User): Int {
            // Examples: 3 vs -1 gives -1, so 3 sorts first; -1 vs 2 gives 1; 2 vs 5 gives -1; -1
            // vs -1 gives 0.
            return if (rank_in_group == user.rank_in_group) 0
            else if (rank_in_group == -1) 1
            else if (user.rank_in_group == -1) -1
            else if (rank_in_group < user.rank_in_group) -1 else 1
        }

        /**
         * The hash depends on id alone, matching equals.
         */
        override fun hashCode(): Int {
            return id.hashCode()
        }
    }

    @JsonClass(generateAdapter = true)
    class Contact {
        var name: String? = null
        var phone: String? = null
        var relation: String? = null
    }

    /**
     * Linear scan that returns the first group with a matching id, or null when groups is null or
     * has no match.
     */
    fun getGroup(id: Long): Group? {
        if (groups == null) {
            return null
        }
        for (group in groups!!) {
            if (group.id == id) {
                return group
            }
        }
        return null
    }

    /**
     * Compares against the decimal text of each id: "42" matches id 42, but "042" or " 42" does
     * not. Unlike the Long overload, "0" can match a user whose id is 0.
     */
    fun getUser(id: String): User? {
        if (users == null) {
            return null
        }
        for (user in users!!) {
            if (user.id.toString() == id) {
                return user
            }
        }
        return null
    }

    fun getUser(id: Long?): User? {
        if (users == null) {
            return null
        }
        // Null, zero and negative ids return null before any scan, so this overload never finds a
        // user with id 0.
        if (id == null || id <= 0) {
            return null
        }
        for (user in users!!) {
            if (id == user.id) {
                return user
            }
        }
        return null
    }

    /**
     * Returns a new list of the users whose role is 学生, in the order of users; it is null only
     * when users is null and empty when there are no students.
     */
    fun getStudents(living: Boolean): List<User>? {
        if (users == null) {
            return null
        }
        val students: MutableList<User> = ArrayList()
        for (user in users!!) {
            if (user.isStudent()) {
                students.add(user)
            }
        }
        return students
    }

    /**
     * Returns 0 when users is null, whereas getStudents returns null in that case.
     */
    fun getStudentCount(): Int {
        var count = 0
        if (users != null) {
            for (user in users!!) {
                if (user.isStudent()) {
                    count++
                }
            }
        }
        return count
    }

    /**
     * Recomputed on each access: "2" gives 2, while null, "1", "3" or " 2" all give 1.
     */
    val version: Int
        get() = if ("2" == stage_max_version) 2 else 1
}
