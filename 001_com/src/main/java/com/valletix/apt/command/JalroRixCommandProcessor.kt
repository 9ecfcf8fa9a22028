/*
 * Runs at compile time as an annotation processor: for each type marked @CommandScope it gathers
 * the public, non-static methods carrying @CommandName and writes a Java class that lists them.
 * init caches the environment helpers, and process later reads them. process builds a map from
 * each qualified type name to its CommandMethodInfo list. The list is filled from the type itself,
 * then its direct supertypes, then its superclass chain, all feeding one list through
 * addMethodInfo. genCommandJavaFile then turns each map entry into a source file named after the
 * type plus the suffix, in the same package.
 */
package com.valletix.apt.command

import com.valletix.annotations.CommandName
import com.valletix.annotations.CommandScope
import com.valletix.annotations.data.CommandMethodInfo
import java.io.PrintStream
import java.util.HashMap
import java.util.LinkedHashSet
import javax.annotation.processing.AbstractProcessor
import javax.annotation.processing.Filer
import javax.annotation.processing.Messager
import javax.annotation.processing.ProcessingEnvironment
import javax.annotation.processing.RoundEnvironment
import javax.lang.model.SourceVersion
import javax.lang.model.element.Element
import javax.lang.model.element.ExecutableElement
import javax.lang.model.element.Modifier
import javax.lang.model.element.TypeElement
import javax.lang.model.type.TypeMirror
import javax.lang.model.util.Elements
import javax.lang.model.util.Types
import javax.tools.Diagnostic

/**
 * 命令接收处理器。
 *
 * 该类只做收集命令类、方法的信息，并且生成 命令的列表类
 */
class JalroRixCommandProcessor : AbstractProcessor() {

    private lateinit var elementUtils: Elements
    private lateinit var typeUtils: Types
    private lateinit var filerUtils: Filer
    private lateinit var messagerUtils: Messager
    private lateinit var options: Map<String, String>
    private val SUFFIX_COMMAND = "_Command"//生成的 类的后缀

    /**
     * The framework calls init before process, so every lateinit field is assigned here before the
     * collect and generate steps read it.
     */
    @Synchronized
    override fun init(processingEnv: ProcessingEnvironment) {
        super.init(processingEnv)
        elementUtils = processingEnv.elementUtils
        typeUtils = processingEnv.typeUtils
        filerUtils = processingEnv.filer
        messagerUtils = processingEnv.messager
        options = processingEnv.options

    }

    override fun getSupportedSourceVersion(): SourceVersion {
        return SourceVersion.latestSupported()
    }

    override fun getSupportedAnnotationTypes(): MutableSet<String> {
        val types = LinkedHashSet<String>()
        types.add(CommandScope::class.java.canonicalName)
        return types
    }

    /**
     *          based on @CommandScope
     */
    override fun process(annotations: MutableSet<out TypeElement>?, env: RoundEnvironment?): Boolean {

        // Later rounds, including the one that sees the generated files, bring an empty set;
        // returning false here skips generation for them.
        if (annotations.isNullOrEmpty()) {

            return false
        }

        /**
         * <  "com.valletix.module.a.AClass",
         *   <CommandMethodInfo>list{ new CommandMethodInfo("webData_js",...)  } >
         */
        val collects = HashMap<String, MutableList<CommandMethodInfo>>()

        // If the round environment is null, nothing is collected or written, yet the method still
        // returns true below.
        val commandElements: Set<Element>? =
            env?.getElementsAnnotatedWith(CommandScope::class.java)
        if (commandElements != null) {

            for (element in commandElements) {

                // Any other element kind is reported as an ERROR diagnostic, which fails the
                // build, and is left out of collects.
                if (element is TypeElement) {
                    val className = element.qualifiedName.toString()

                    val list = mutableListOf<CommandMethodInfo>()//收集命令

                    messagerUtils.printMessage(Diagnostic.Kind.NOTE, "===jdoe,开始收集" + className + "类中的命令")

                    //收集自己
                    collectSelf(element, list)


                    //收集直接父类型（父类及接口）
                    collectSelfInterface(element, list)

                    //收集父类
                    val parentType = element.superclass
                    // For an interface the superclass is a NoType, so asElement gives no element
                    // and the chain walk does nothing.
                    collectParentClassMethod(parentType, list)

                    // A type with no commands still gets an entry, so its generated class has an
                    // empty initMethodList.
                    collects[className] = list

                    messagerUtils.printMessage(
                        Diagnostic.Kind.NOTE,
                        "===jdoe,$className 中命令收集结束。size = ${list.size} ,$list"
                    )

                } else {
                    messagerUtils.printMessage(
                        Diagnostic.Kind.ERROR,
                        "@CommandScope 只支持 class ",
                        element
                    )
                }
            }

            //根据collects生成 java 类文件
            genCommandJavaFile(collects)

        }

        // Returning true claims @CommandScope for this round, so later processors are not asked to
        // handle it.
        return true

    }

    private fun addMethodInfo(
        methodList: MutableList<CommandMethodInfo>,
        item: ExecutableElement
    ) {
        val methodName = item.simpleName.toString()
        val commandName = item.getAnnotation(CommandName::class.java).commandName
        // Example: parameters (JSONObject, callback) give paramsSize 2 and not expand.
        // (CommandManager, JSONObject, callback) give 3 and expand, since the first type's string
        // is not org.json.JSONObject. No parameters gives false.
        val paramsSize = item.parameters.size
        // 首个参数不是 JSONObject 时视为扩展方法
        val isExpandFunction =
            (paramsSize >= 1) &&
                    item.parameters[0].asType().toString() != "org.json.JSONObject"

        val cmdInfo = CommandMethodInfo(commandName, methodName, paramsSize, isExpandFunction)
        // The same method can be reached through both collectSelfInterface and
        // collectParentClassMethod; this contains check, which relies on CommandMethodInfo's
        // equality, keeps one entry.
        if (!methodList.contains(cmdInfo))
            methodList.add(cmdInfo)
    }

    //收集 element 自身声明的命令方法（类自身或父类）
    private fun collectSelf(
        clzTmpEle: TypeElement,
        methodList: MutableList<CommandMethodInfo>
    ) {

        // Only members declared directly on this type are scanned, not inherited ones; callers
        // supply the supertypes.
        val enclosedElements = clzTmpEle.enclosedElements

        enclosedElements.forEach {
            if (it is ExecutableElement) {
                if (//带有 @CommandName
                    (it.getAnnotation(CommandName::class.java) != null) &&
                    checkHasNoErrors(it)
                ) {


                    addMethodInfo(methodList, it)//添加命令

                }

            }
        }

    }

    private fun collectSelfInterface(
        clzTmpEle: TypeElement,
        methodList: MutableList<CommandMethodInfo>
    ) {


        // directSupertypes returns the direct superclass as well as the directly implemented
        // interfaces. Interfaces inherited by those interfaces are not visited.
        typeUtils.directSupertypes(clzTmpEle.asType()).forEach { superType ->

            //直接父类型（类或接口）
            val interfaceElement: Element = typeUtils.asElement(superType)

            val enclosedElements = interfaceElement.enclosedElements

            enclosedElements.forEach {
                if (it is ExecutableElement) {

                    if (//带有 @CommandName
                        (it.getAnnotation(CommandName::class.java) != null)
                        &&
                        checkHasNoErrors(it)
                    ) {
                        addMethodInfo(methodList, it)//添加命令

                    }

                }
            }
        }

    }

    private fun collectParentClassMethod(
        superclass: TypeMirror,
        methodList: MutableList<CommandMethodInfo>
    ) {

        // Walks superclass by superclass, collecting each level's own commands, until a non-type
        // element, a missing element or a platform package is reached.
        var element: Element? = typeUtils.asElement(superclass)
        while (element != null) {

            if (!(element is TypeElement)) {
                return
            }

            val typeElement: TypeElement = element
            val name = typeElement.qualifiedName.toString()
            // Example: for MyActivity extends BaseActivity extends
            // androidx.appcompat.app.AppCompatActivity, BaseActivity is scanned and the walk stops
            // at AppCompatActivity. java.lang.Object always ends it too.
            if (name.startsWith("android.")
                || name.startsWith("androidx.")
                || name.startsWith("java.")
                || name.startsWith("javax.")
            ) {

                return

            } else {
                collectSelf(typeElement, methodList)
            }

            element = typeUtils.asElement((typeElement.superclass))
        }
    }


    /**
     * The checks run in order and stop at the first failure, so a private static method reports
     * only the static error. Each failure is an ERROR diagnostic, and the method is left out of
     * the list.
     */
    private fun checkHasNoErrors(element: ExecutableElement): Boolean {

        if (element.modifiers.contains(Modifier.STATIC)) {
            messagerUtils.printMessage(Diagnostic.Kind.ERROR, "不支持static", element)
            return false
        }

        if (!element.modifiers.contains(Modifier.PUBLIC)) {
            messagerUtils.printMessage(Diagnostic.Kind.ERROR, "方法必须是public", element)
            return false
        }

        // Three is the limit because a command takes at most a manager, a JSONObject and a
        // callback, as the message says.
        if (element.parameters.size > 3) {
            messagerUtils.printMessage(
                Diagnostic.Kind.ERROR,
                "最多只支持三个参数，CommandManger + jsonObject + callBack",
                element
            )
            return false
        }
        return true
    }

    private fun genCommandJavaFile(collects: HashMap<String, MutableList<CommandMethodInfo>>) {

        collects.forEach {

            // For example "com.valletix.module.a.AClass" becomes
            // "com.valletix.module.a.AClass_Command", which is split into package
            // "com.valletix.module.a" and class "AClass_Command".
            val fullName = it.key + SUFFIX_COMMAND
            val genClzName = fullName.substring(fullName.lastIndexOf('.') + 1)
            val genPkgName = fullName.substring(0, fullName.lastIndexOf('.'))

            // The stream is nullable so the finally block can close it only when it was actually
            // opened.
            var printWriter: PrintStream? = null

            // Each type's file is written inside its own try, so an exception for one entry, such
            // as the Filer refusing a name, is printed and the loop goes on to the next type.
            try {

                //生成映射关系
                val sourceFile = filerUtils.createSourceFile(fullName)
                printWriter = PrintStream(sourceFile.openOutputStream())

                //导包
                printWriter.println("package $genPkgName;")
                printWriter.println()

                printWriter.println("import ${CommandMethodInfo::class.java.name};")
                printWriter.println("import org.jetbrains.annotations.Nullable;")
                printWriter.println("import java.util.ArrayList;")
                printWriter.println("import java.util.List;")
                printWriter.println()

                printWriter.println("/**")
                printWriter.println(" * @创建者 J_doe")
                printWriter.println(" * Generated code, Don't modify!!!")
                printWriter.println(" */")
                printWriter.println("@androidx.annotation.Keep")
                // The generated class builds its list in its constructor, so each new instance
                // carries the full command list.
                printWriter.println("public class $genClzName {")
                printWriter.println()
                printWriter.println("\tpublic $genClzName() {")
                printWriter.println("\t\tinitMethodList();")
                printWriter.println("\t}")
                printWriter.println()
                printWriter.println("\tprivate List methodList = new ArrayList<CommandMethodInfo>();")
                printWriter.println()
                printWriter.println("\tprivate void initMethodList() {")

                // Each entry becomes one line such as methodList.add(new
                // CommandMethodInfo("webData_js","onWebData",2,false)); the argument order must
                // match the constructor used in addMethodInfo.
                it.value.forEach { methodInfo ->

                    printWriter.println(
                        "\t\tmethodList.add(new CommandMethodInfo(" +
                                "\"${methodInfo.commandName}\"," +
                                "\"${methodInfo.methodName}\"," +
                                "${methodInfo.paramsSize}," +
                                "${methodInfo.expandFunction}));"
                    )

                }

                printWriter.println("\t}")
                printWriter.println("\tpublic List<CommandMethodInfo> getMethodList(){")
                printWriter.println("\t\treturn methodList;")
                printWriter.println("\t}")
                printWriter.println("}")

                // Flushing before close pushes buffered text into the Filer's output stream; close
                // in finally then releases it even after an error.
                printWriter.flush()

            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                printWriter?.close()
            }

        }
    }

}
