/*
 * Defines the exercise record that Moshi reads from JSON, covering the question, answer data,
 * options, drag sequences and scoring fields. Its one piece of logic gives each exercise a list of
 * score configs, either from JSON or as built-in defaults chosen by the type label and a PK flag.
 * The first non-null result is stored back on the object, so later calls return that same list.
 * Identity is by `id` alone.
 */
package com.valletix.common.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi's code generator builds the adapter. JSON keys match the snake_case property names, except
 * `verityCorrect`, which is read from "isVerityCorrect". A missing key leaves the default shown
 * here. Because `equals` and `hashCode` are overridden below, the data-class versions are not used
 * and only `id` counts.
 */
@JsonClass(generateAdapter = true)
data class Exercise (
     var difficulty_level:String? = null,
     var question:QuestionBean? = null,
     var id:Int = 0,
     var score:Int = 0,
     var max_duration:Int = 0,
     var answer_analyse:String? = null,
     var analyse:Analyse? = null,
     var nonautomaticPlay:Boolean = false,

     var correct_answer:String? = null,
     var type:String? = null,
     var sub_type:String? = null,
     var options:List<OptionsBean>? = null,
     var source_sequence:List<ContentBean>? = null,
     var destination_sequence:List<ContentBean>? = null,
     var _check: Check? = null,

     var question_image:String? = null,
     var class_score_configs:List<ClassScoreConfig>? = null,
     var verityScore:Float = 0f,
     @Json(name = "isVerityCorrect") var verityCorrect:Boolean = false
){

     // Returns the score configs, building and caching defaults for the exercise type when none are set.
     fun getClassScoreConfig(isPK: Boolean = true): List<ClassScoreConfig>? {
          // Any non-null list is returned as it is, including an empty one from JSON, so defaults
          // are built only when the field is null.
          if (class_score_configs != null) {
               return class_score_configs
          }
          var stars: List<ClassScoreConfig>? = null
          // Matches the exact type label: multiple-choice, read-aloud, drag and matching. A null
          // type or any other label falls through to no defaults.
          when (type) {
               "选择题" -> {
                    stars = ArrayList()
                    (stars as ArrayList).add(
                         ClassScoreConfig(
                              100,
                              5,
                              "答对了",
                              0
                         )
                    )
                    (stars as ArrayList).add(ClassScoreConfig(0, 1, "答错了", 0))
                    (stars as ArrayList).add(ClassScoreConfig(-1, 0, "未作答", 0))
               }
               "朗读题" -> {
                    stars = ArrayList()
                    // Only read-aloud looks at `isPK`. It chooses between the five-entry list and
                    // the four-entry list. Since the result is cached, the flag on the first call
                    // decides what every later call returns, whatever flag those calls pass.
                    if (isPK) {
                         (stars as ArrayList).add(
                              ClassScoreConfig(
                                   90,
                                   5,
                                   "Excellent",
                                   4
                              )
                         )
                         (stars as ArrayList).add(
                              ClassScoreConfig(
                                   70,
                                   3,
                                   "Great",
                                   2
                              )
                         )
                         (stars as ArrayList).add(ClassScoreConfig(60, 2, "Good", 1))
                         (stars as ArrayList).add(
                              ClassScoreConfig(
                                   0,
                                   1,
                                   "Fighting",
                                   0
                              )
                         )
                         (stars as ArrayList).add(
                              ClassScoreConfig(
                                   -1,
                                   0,
                                   "未作答",
                                   0
                              )
                         )
                    } else {
                         (stars as ArrayList).add(
                              ClassScoreConfig(
                                   30,
                                   3,
                                   "Excellent",
                                   3
                              )
                         )
                         (stars as ArrayList).add(ClassScoreConfig(30, 3, "Good", 3))
                         (stars as ArrayList).add(
                              ClassScoreConfig(
                                   0,
                                   0,
                                   "Fighting",
                                   0
                              )
                         )
                         (stars as ArrayList).add(
                              ClassScoreConfig(
                                   -1,
                                   0,
                                   "未作答",
                                   0
                              )
                         )
                    }
               }
               "拖拽题" -> {
                    // Drag exercises get the same three entries as multiple-choice: correct, wrong
                    // and not answered.
                    stars = ArrayList()
                    (stars as ArrayList).add(
                         ClassScoreConfig(
                              100,
                              5,
                              "答对了",
                              0
                         )
                    )
                    (stars as ArrayList).add(ClassScoreConfig(0, 1, "答错了", 0))
                    (stars as ArrayList).add(ClassScoreConfig(-1, 0, "未作答", 0))
               }
               "连线题" -> {
                    // Matching exercises also reuse that three-entry set.
                    stars = ArrayList()
                    (stars as ArrayList).add(
                         ClassScoreConfig(
                              100,
                              5,
                              "答对了",
                              0
                         )
                    )
                    (stars as ArrayList).add(ClassScoreConfig(0, 1, "答错了", 0))
                    (stars as ArrayList).add(ClassScoreConfig(-1, 0, "未作答", 0))
               }
               else -> {
                    // Null is stored back as well. An unknown type therefore stays uncached and
                    // repeats this `when` on every call, returning null each time.
                    stars= null
               }
          }
          // From here on the field is non-null for known types, so the check at the top returns
          // this same list instance.
          class_score_configs=stars
          return stars
     }



     override fun equals(other: Any?): Boolean {
          // Only `id` is compared, so two exercises with different questions but the same id are
          // equal. For example, two objects parsed without an id both default to 0 and match.
          return other != null && other is Exercise && other.id == id
     }

     override fun hashCode(): Int {
          // Using `id` as the hash keeps equal objects hashing alike, as hash-based collections
          // require. An exercise with id 42 hashes to 42.
          var result = id
          return result
     }

}
